/*
 * Looks up, once at construction, the position of each tbl_package_info column in a
 * SqliteStatement built for that table. It keeps the positions in final fields so inserts can bind
 * values by index without asking again. The statement serves only this lookup and is closed even
 * when a lookup throws.
 */
package db;

import android.database.sqlite.SQLiteDatabase;

import storage.SqliteStatement;

/**
 * Column positions of tbl_package_info for inserts through SqliteStatement. AppDataStore keeps one
 * process-wide instance.
 */
public final class PackageInsertIndex {
    public static PackageInsertIndex instance;

    /**
     * Final, so each position is set exactly once, inside the constructor's try block.
     */
    public final int packageNameColumn;
    public final int appUidColumn;
    public final int appTitleColumn;
    public final int versionCodeColumn;
    public final int versionNameColumn;
    public final int installTimeColumn;
    public final int lastUpdateTimeColumn;
    public final int excludeColumn;
    public final int reportCompleteColumn;
    public final int signatureColumn;
    public final int systemAppColumn;
    public final int apkSha256Column;
    public final int fileNameColumn;

    public PackageInsertIndex(SQLiteDatabase database) {
        SqliteStatement statement = new SqliteStatement(database, "tbl_package_info");
        try {
            packageNameColumn = statement.getColumnIndex("package_name");
            appUidColumn = statement.getColumnIndex("app_uid");
            appTitleColumn = statement.getColumnIndex("app_title");
            versionCodeColumn = statement.getColumnIndex("app_version_code");
            versionNameColumn = statement.getColumnIndex("app_version_name");
            installTimeColumn = statement.getColumnIndex("app_install_time");
            lastUpdateTimeColumn = statement.getColumnIndex("app_last_update_time");
            excludeColumn = statement.getColumnIndex("is_exclude");
            reportCompleteColumn = statement.getColumnIndex("is_report_complete");
            signatureColumn = statement.getColumnIndex("signature");
            systemAppColumn = statement.getColumnIndex("is_system_app");
            apkSha256Column = statement.getColumnIndex("apk_sha256");
            fileNameColumn = statement.getColumnIndex("file_name");
        } finally {
            // Closed in finally so a failing getColumnIndex does not leave the statement open; the
            // constructor then throws and no instance exists.
            statement.close();
        }
    }
}
