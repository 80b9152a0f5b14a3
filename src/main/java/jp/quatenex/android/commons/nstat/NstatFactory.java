package jp.quatenex.android.commons.nstat;

import android.content.Context;

import jp.quatenex.android.commons.annotation.ThreadSafe;
import jp.quatenex.android.commons.lang.StringUtils;

/**
 * nStat 送信のためのエントリポイント。
 * 
 */
@ThreadSafe
public final class NstatFactory {

    private NstatFactory() {
    }

    // Context
    private static volatile Context appContext;

    // EventFactory
    private static volatile EventFactory eventFactory;

    // SessionFactory
    private static volatile SessionFactory sessionFactory;

    /**
     * アプリの起動時に呼び出す。
     */
    public static void appStart() {
        // Before init() all three arguments are null, and EventCollector.appStart() only logs a
        // warning.
        EventCollector.appStart(appContext, getSession(), getEventFactory());
    }

    /**
     * クリック等で呼び出す。
     * 
     * @param areaCode
     *            エリアコード
     * @param itemCode
     *            アイテムコード
     */
    public static void click(String areaCode, String itemCode) {
        click(areaCode, itemCode, null);
    }

    /**
     * クリック等で呼び出す。
     * 
     * @param areaCode
     *            エリアコード
     * @param itemCode
     *            アイテムコード
     * @param docId
     *            DocId
     */
    public static void click(String areaCode, String itemCode, String docId) {
        // Before init() both session and event are null and the click is dropped. The collector is
        // still created or refreshed.
        EventCollector.click(getSession(), newEvent(areaCode, itemCode, docId));
    }

    /**
     * EventFactory を取得する (カスタマイズ用)。
     * 
     * @return EventFactory
     */
    public static EventFactory getEventFactory() {
        return eventFactory;
    }

    /**
     * セッションを取得する。 初期化前の場合は null を返却する。
     * 
     * @return Session
     */
    public static Session getSession() {
        // Each call may create a new session if the current one has been idle past its timeout.
        return (sessionFactory == null) ? null : sessionFactory.getSession();
    }

    /**
     * SessionFactory を取得する (カスタマイズ用)。
     * 
     * @return SessionFactory
     */
    public static SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    /**
     * 初期化。<br>
     * アプリケーションの初回実行時に呼び出す。
     * 
     * @param context
     *            コンテキスト
     * @param appId
     *            アプリケーション ID (ページタイプ兼用)
     * @param nStatVer
     *            nstat バージョン
     */
    public static void init(Context context, String appId, int nStatVer) {
        // appId doubles as the page type.
        init(context, appId, appId, nStatVer);
    }

    /**
     * 初期化。<br>
     * アプリケーションの初回実行時に呼び出す。
     * 
     * @param context
     *            コンテキスト
     * @param pageType
     *            ページタイプ
     * @param appId
     *            アプリケーション ID
     * @param nStatVer
     *            nstat バージョン
     */
    public static void init(Context context, String pageType, String appId, int nStatVer) {
        // Only nStatVer is not validated. The message lists every argument for diagnosis.
        if ((context == null) || StringUtils.isEmpty(pageType) || StringUtils.isEmpty(appId)) {
            final StringBuilder sb = new StringBuilder(64);
            sb.append("context=").append(context);
            sb.append(", pageType=").append(pageType);
            sb.append(", appId=").append(appId);
            sb.append(", nStatVer=").append(nStatVer);
            throw new IllegalArgumentException(sb.toString());
        }

        // The lock only orders concurrent init() calls. Readers read each volatile field on its
        // own without it.
        synchronized (NstatFactory.class) {
            appContext = context.getApplicationContext();
            eventFactory = new EventFactory(pageType);
            // appContext, not context, so the factory keeps the application context rather than an
            // Activity.
            sessionFactory = new SessionFactoryImpl(appContext, appId, nStatVer);
        }
    }

    /**
     * イベントを生成する。初期化前の場合は null が返却される。
     * 
     * @param areaCode
     *            エリアコード
     * @param itemCode
     *            アイテムコード
     * @return イベント
     */
    public static Event newEvent(String areaCode, String itemCode) {
        return newEvent(areaCode, itemCode, null);
    }

    /**
     * イベントを生成する。初期化前の場合は null が返却される。
     * 
     * @param areaCode
     *            エリアコード
     * @param itemCode
     *            アイテムコード
     * @param docId
     *            DocId
     * @return イベント
     */
    public static Event newEvent(String areaCode, String itemCode, String docId) {
        // null before init(). Callers such as click() rely on EventCollector ignoring a null
        // event.
        return (eventFactory == null) ? null : eventFactory.newEvent(areaCode, itemCode, docId);
    }
}
