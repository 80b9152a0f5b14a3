package jp.quatenex.android.commons.nstat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Locale;

import jp.quatenex.android.commons.PrivateConst;
import jp.quatenex.android.commons.annotation.Immutable;
import jp.quatenex.android.commons.lang.LogObject;
import jp.quatenex.android.commons.util.Base64Utils;

/**
 * nStat のセッション情報を扱うためのクラス。<br>
 * {@link #userId(Context)} と {@link #sessionId(Context)} はオーバーライド可能。<br>
 * 
 */
@Immutable
public abstract class Session {

    protected static final LogObject log = PrivateConst.COMMONS_CORE_LOG_OBJECT;

    /**
     * OS 名
     */
    public final String osName = "Android";

    /**
     * デバイス名
     */
    public final String deviceName = Build.MODEL;

    /**
     * OS バージョン
     */
    public final String osVer = Build.VERSION.RELEASE;

    /**
     * ビルド ID
     */
    public final String buildId = Build.ID;

    /**
     * ロケール
     */
    public final Locale locale;

    /**
     * ユーザー ID
     */
    public final String userId;

    /**
     * セッション ID
     */
    public final String sessionId;

    /**
     * アプリ ID
     */
    public final String appId;

    /**
     * アプリバージョン
     */
    public final String appVer;

    /**
     * nstat バージョン
     */
    public final int nstatVer;

    /**
     * コンストラクタ
     * 
     * @param context
     *            Application Context
     */
    protected Session(Context context) {
        // Fields are set in this order by overridable methods. They run before any subclass field
        // initialiser, so overrides must not depend on subclass state. The locale is captured once
        // and not updated.
        this.locale = context.getResources().getConfiguration().locale;
        this.userId = this.userId(context);
        this.sessionId = this.sessionId(context);
        this.appId = this.appId(context);
        this.appVer = this.appVersion(context);
        this.nstatVer = this.nstatVersion(context);
    }

    /**
     * アプリ ID を取得する。
     * 
     * @param context
     *            Application Context
     * @return アプリ ID
     */
    protected abstract String appId(Context context);

    /**
     * パッケージのバージョンを取得する。
     * 
     * @param context
     *            コンテキスト
     * @return パッケージのバージョン名
     */
    protected String appVersion(Context context) {
        final String ver;

        try {
            // Flags 0: only the version name is needed.
            final PackageInfo app = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName can be null. NstatDB then treats the status as UNCHANGED.
            ver = app.versionName;
        }
        catch (Exception e) {
            log.warn(e);
            // Fallback used when the package lookup throws, so the constructor still completes.
            return "1.0";
        }

        return ver;
    }

    /**
     * nstat バージョンを取得する。
     * 
     * @param context
     *            Application Context
     * @return nstat バージョン
     */
    protected abstract int nstatVersion(Context context);

    /**
     * セッション ID を取得する。
     * 
     * @param context
     *            Application Context
     * @return セッション ID (デフォルト：Base64 エンコードされた現在時刻)
     */
    protected String sessionId(Context context) {
        // Milliseconds since the epoch. Sessions created in the same millisecond share an ID.
        return Base64Utils.encode(String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(256);
        sb.append(Session.class.getSimpleName());
        sb.append("{deviceName=").append(deviceName);
        // Same value as osName.
        sb.append(",osName=").append("Android");
        sb.append(",osVer=").append(osVer);
        sb.append(",buildId=").append(buildId);
        sb.append(",locale=").append(locale);
        sb.append(",userId=").append(userId);
        sb.append(",sessionId=").append(sessionId);
        sb.append(",appId=").append(appId);
        sb.append(",appVer=").append(appVer);
        sb.append(",nstatVer=").append(nstatVer);
        sb.append('}');
        return sb.toString();
    }

    /**
     * ユーザーIDを取得する。
     * 
     * @param context
     *            Context
     * @return {@link ValueStore} に保存された独自のユーザー ID
     */
    protected String userId(Context context) {
        // Persisted, so the user ID survives new sessions and restarts. A new ID is created only
        // when none is stored.
        return ValueStore.getId(context);
    }
}
