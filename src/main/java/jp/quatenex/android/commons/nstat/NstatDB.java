/*
 * Records, in a one-table SQLite database, the last seen version of each app ID so that each start
 * can be classified as NEW, UPDATED or UNCHANGED. getAppStatus opens a fresh helper, and
 * checkAppStatus reads the stored version, inserts or updates the row, and closes the database.
 * Classifying a start also records the version, so a second check with the same version returns
 * UNCHANGED. onCreate and onUpgrade run inside getWritableDatabase and build or rebuild the table.
 */
package jp.quatenex.android.commons.nstat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.quatenex.android.commons.AppConfig;
import jp.quatenex.android.commons.PrivateConst;
import jp.quatenex.android.commons.lang.LogObject;
import jp.quatenex.android.commons.lang.StringUtils;

/**
 * Nstat 用 DB Helper クラス。
 * 
 */
public class NstatDB extends SQLiteOpenHelper {

    private static final LogObject log = PrivateConst.COMMONS_CORE_LOG_OBJECT;

    /** バージョン番号 */
    private static final int VERSION = 1;

    /** DB 名 */
    private static final String DB_NAME = "naver_app_nstat";

    /** Table 名 */
    private static final String TABLE_NAME = "nstat";

    /** Table 作成 SQL */
    private static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + "("
            + "app TEXT NOT NULL,"
            + "ver TEXT NOT NULL);";

    /** Table 初期化 SQL */
    private static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /** Table インデックスカラム名 */
    private static final String COLUMN_APP = "app";

    /** Table バージョンカラム名 */
    private static final String COLUMN_VER = "ver";

    /** バージョン取得 SQL */
    private static final String SQL_SELECT_VER = "SELECT " + COLUMN_VER + " FROM " + TABLE_NAME + " WHERE " + COLUMN_APP + "=?";

    /** アップデート条件 SQL */
    private static final String SQL_UPDATE_WHERE = COLUMN_APP + "=?";

    private NstatDB(Context context) {
        // The null argument selects the default cursor factory; VERSION decides whether
        // SQLiteOpenHelper calls onCreate or onUpgrade on open.
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * 現在のバージョンが DB 保存値の内容からアップデート / 新規インストールされたかをチェックする。<br>
     * <pre>
     * ■ 判定について
     * - DB に保存されていた場合
     *   1. version が同一の場合 : 処理は行わず、UNCHANGED を返却。
     *   2. version が異なる場合 : DB を更新し、UPDATED を返却。
     * - DB に保存されていなかった場合
     *   1. 保存されていない場合 : DB に保存し、NEW を返却。
     * </pre>
     * 
     * @param context
     *            Context
     * @param session
     * @return AppStatus
     */
    static int getAppStatus(Context context, Session session) {
        // session is dereferenced, so it must not be null; each call builds its own helper, and
        // checkAppStatus closes the database before returning.
        return new NstatDB(context).checkAppStatus(session.appId, session.appVer);
    }

    /**
     * アプリがインストール後初回に起動されたかをチェックする。<br>
     * <pre>
     * ■ 判定について
     * - DB に保存されていた場合
     *   1. version が同一の場合 : false
     *   2. version が異なる場合 : false
     * - DB に保存されていなかった場合
     *   1. 保存されていない場合 : true
     * </pre>
     * 
     * @param context
     *            Context
     * @param session
     *            Session
     * @return 新規の場合は true
     * @deprecated {@link #getAppStatus(Context, Session)} を使用すること。
     */
    @Deprecated
    public static boolean checkAppUpdated(Context context, Session session) {
        // Writes the same insert or update as getAppStatus, so calling both for one version makes
        // the later call report UNCHANGED instead of NEW.
        return new NstatDB(context).checkAppStatus(session.appId, session.appVer) == AppStatus.NEW;
    }

    private int checkAppStatus(String appId, String appVer) {

        // An empty ID or version writes nothing and reports UNCHANGED, so no initialize or update
        // event follows.
        if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(appVer)) {
            log.warn("illegal status : appId=" + appId + ", appVer=" + appVer);
            return AppStatus.UNCHANGED;
        }

        SQLiteDatabase db = null;

        try {
            // Opening here triggers onCreate on a new database or onUpgrade when the stored schema
            // version is lower.
            db = this.getWritableDatabase();
            final String oldAppVer = this.selectAppVersion(db, appId);
            if (AppConfig.isDebug()) {
                log.verbose("NstatDB : appId=" + appId + ", appVer=" + appVer + ", oldAppVer=" + oldAppVer);
            }

            // appVer is non-empty here, while oldAppVer is null when no row exists, so equals is
            // simply false. Stored "1.2" with current "1.3" reaches the update branch and yields
            // UPDATED.
            if (appVer.equals(oldAppVer)) {
                // 同一バージョン
                return AppStatus.UNCHANGED;
            }
            else if (null == oldAppVer) {
                // データ登録
                if (!this.insertAppData(db, appId, appVer)) {
                    log.warn("insert failed.");
                }
                // NEW is reported even if the insert failed; with no row saved, the next start
                // reports NEW again.
                return AppStatus.NEW;
            }
            else if (!this.updateAppData(db, appId, appVer)) {
                // アップデート
                log.warn("update failed.");
            }
            // UPDATED is reported even if no row was changed, so the stored version stays old and
            // the next start reports UPDATED again.
            return AppStatus.UPDATED;
        }
        catch (Exception e) {
            log.warn(e);
            // Any failure while opening or querying counts as UNCHANGED, so no initialize or
            // update event is sent.
            return AppStatus.UNCHANGED;
        }
        finally {
            if (null != db) {
                // Runs on every return path above, including the early UNCHANGED and NEW returns.
                db.close();
            }
        }
    }

    private void createTable(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE);
    }

    private void dropTable(SQLiteDatabase db) {
        db.execSQL(SQL_DROP_TABLE);
    }

    private boolean insertAppData(SQLiteDatabase db, String appId, String appVer) {
        final ContentValues values = new ContentValues();
        values.put(COLUMN_APP, appId);
        values.put(COLUMN_VER, appVer);

        // insert returns the new row ID or -1 on failure, so any non-negative value counts as
        // success.
        return (0 <= db.insert(TABLE_NAME, null, values));
    }

    private String selectAppVersion(SQLiteDatabase db, String appId) {
        String version = null;

        Cursor cursor = null;
        try {
            // The app ID is bound to the ? placeholder, and only the first row is read; the table
            // has no unique key on app.
            cursor = db.rawQuery(SQL_SELECT_VER, new String[] { appId });
            if (cursor.moveToFirst()) {
                version = cursor.getString(0);
            }
        }
        finally {
            // カーソル解放
            if (cursor != null) {
                cursor.close();
            }
        }

        return version;
    }

    private boolean updateAppData(SQLiteDatabase db, String appId, String appVer) {
        final ContentValues cv = new ContentValues();
        cv.put(COLUMN_VER, appVer);
        // Every row whose app column equals appId gets the new version; the result is the number
        // of rows changed.
        final int result = db.update(TABLE_NAME, cv, SQL_UPDATE_WHERE, new String[] { appId });

        return (0 < result);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table erases every stored version, so the first check after a schema change
        // reports NEW for each app.
        this.dropTable(db);
        this.createTable(db);
    }
}
