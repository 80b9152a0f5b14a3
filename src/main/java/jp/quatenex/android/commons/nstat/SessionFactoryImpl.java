package jp.quatenex.android.commons.nstat;

import android.content.Context;

import jp.quatenex.android.commons.annotation.ThreadSafe;

/**
 * {@link Session} の生成/保持を行う SessionFactory 実装。
 * 
 */
@ThreadSafe
public class SessionFactoryImpl implements SessionFactory {

    /**
     * タイムアウト時間。<br>
     * デフォルト 30 分。
     */
    public static final long TIMEOUT = 30 * 60 * 1000L;

    /**
     * デフォルト{@link #nStatVer}。
     */
    public static final int DEFAULT_NSTAT_VER = 1;

    /**
     * Application Context。
     */
    protected final Context context;

    /**
     * アプリ ID。
     */
    protected final String appId;

    /**
     * nstat バージョン。
     */
    protected final int nStatVer;

    /**
     * セッション。
     */
    protected volatile TimeoutSession session;

    /**
     * コンストラクタ。<br>
     * {@link #DEFAULT_NSTAT_VER} を {@link #nStatVer} に用いる。
     * 
     * @param context
     *            Context
     * @param appId
     *            アプリケーション ID
     */
    public SessionFactoryImpl(Context context, String appId) {
        this(context, appId, DEFAULT_NSTAT_VER);
    }

    /**
     * コンストラクタ。
     * 
     * @param context
     *            Context
     * @param appId
     *            アプリケーション ID
     * @param nStatVer
     *            {@link #nStatVer} になる値
     */
    public SessionFactoryImpl(Context context, String appId, int nStatVer) {
        // A null context throws here. Only the application context is kept.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.nStatVer = nStatVer;
    }

    @Override
    public synchronized Session getSession() {
        // Synchronized so concurrent callers share one session. checkAndUpdate() also refreshes
        // the last-use time, so the timeout counts idle time between calls.
        if ((session == null) || !session.checkAndUpdate()) {
            // timeout の場合、session の再生成を行う。
            session = new SessionImpl(this);
        }
        return session;
    }
}
