/*
 * Resolves, through a SqliteStatement, the insert positions of four tbl_adnetwork_info columns so
 * callers can bind an ad-network row by index; the static instance is a slot for sharing one
 * resolved set.
 */
package db;

import android.database.sqlite.SQLiteDatabase;

import storage.SqliteStatement;

/**
 * Column positions of tbl_adnetwork_info for inserts through SqliteStatement.
 */
public final class AdNetworkInsertIndex {
    public static AdNetworkInsertIndex instance;

    public final int packageNameColumn;
    public final int adNetworkNameColumn;
    public final int adNetworkCategoryColumn;
    public final int versionCodeColumn;

    public AdNetworkInsertIndex(SQLiteDatabase database) {
        SqliteStatement statement = new SqliteStatement(database, "tbl_adnetwork_info");
        try {
            packageNameColumn = statement.getColumnIndex("package_name");
            adNetworkNameColumn = statement.getColumnIndex("ad_network_name");
            adNetworkCategoryColumn = statement.getColumnIndex("ad_network_category");
            versionCodeColumn = statement.getColumnIndex("app_version_code");
        } finally {
            // Runs even when a column lookup throws; the exception still leaves the constructor,
            // so no half-built index exists.
            statement.close();
        }
    }
}
