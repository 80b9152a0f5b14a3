/*
 * Keeps one SQLiteOpenHelper per process and describes the whole schema as data: each entry of
 * TABLES is a table name followed by its column definitions, and the same array drives table
 * creation, the old-layout check and the in-place upgrade. The static helpers work on any open
 * SQLiteDatabase and find out what a file holds through getColumns, which lists a table's column
 * names. Exclusions survive a reload in two steps: getOldExcludeApps reads the excluded package
 * names first, and insertOldExcludeApps applies them again once the package rows exist. The
 * transaction methods are aliases of begin, commit and release on the helper's writable database.
 */
package storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The one open helper of the app database. Every store reaches it through getInstance, so all of
 * them share one connection and one transaction per thread.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * The file sits in the app's database folder; another name would open a new, empty database
     * and leave the old file unread.
     */
    public static final String DATABASE_NAME = "vaccine.db";
    // Versions below 7 are the old layout that the splash screen checks for.
    public static final int DATABASE_VERSION = 7;

    // Table name followed by its column definitions, in the order the queries expect them.
    private static final String[][] TABLES = {
            {"tbl_package_info",
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT",
                    "package_name TEXT",
                    "app_uid INTEGER DEFAULT 0",
                    "app_title TEXT",
                    "app_version_code INTEGER DEFAULT 0",
                    "app_version_name TEXT",
                    "app_install_time INTEGER DEFAULT 0",
                    "app_last_update_time INTEGER DEFAULT 0",
                    "app_last_running_time INTEGER DEFAULT 0",
                    "is_exclude INTEGER DEFAULT 0",
                    "is_report_complete INTEGER DEFAULT 0",
                    "signature TEXT",
                    "is_system_app INTEGER DEFAULT 0",
                    "apk_sha256 TEXT",
                    "dex_sha1 TEXT",
                    "file_name TEXT",
                    "c_status INTEGER DEFAULT 0",
                    "c_diagnosis_time INTEGER",
                    "diagnosis_time INTEGER",
                    "sort_type INTEGER DEFAULT 0"},
            {"tbl_report_info",
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT",
                    "package_name TEXT",
                    "diagnosis_main_type INTEGER DEFAULT 0",
                    "diagnosis_sub_type INTEGER DEFAULT 0",
                    "deal_report INTEGER DEFAULT 0",
                    "deal_report_no_mapping INTEGER DEFAULT 0",
                    "deal_report_time INTEGER DEFAULT 0",
                    "diagnosis_time INTEGER DEFAULT 0",
                    "is_app_mapping INTEGER DEFAULT 0",
                    "event_type INTEGER DEFAULT 0",
                    "event_name TEXT",
                    "noti_message TEXT",
                    "noti_description TEXT",
                    "monitor_etc1 TEXT",
                    "monitor_etc2 TEXT",
                    "monitor_etc3 INTEGER DEFAULT 0",
                    "file_name TEXT",
                    "detect_app_name TEXT",
                    "delete_type INTEGER DEFAULT 0",
                    "is_report_complete INTEGER DEFAULT 0"},
            {"tbl_scan_history_info",
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT",
                    "scan_type INTEGER DEFAULT 0",
                    "scan_start_date INTEGER DEFAULT 0",
                    "scan_finish_date INTEGER DEFAULT 0",
                    "scan_result_total_count INTEGER DEFAULT 0",
                    "scan_result_detect_count INTEGER DEFAULT 0",
                    "scan_result_app_title TEXT"},
            {"tbl_history_info",
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT",
                    "package_name TEXT",
                    "app_running_date TEXT",
                    "app_running_count INTEGER DEFAULT 0"},
            {"tbl_network_usage_info",
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT",
                    "package_name TEXT",
                    "app_usage_date TEXT",
                    "app_network_usage INTEGER DEFAULT 0"},
            {"tbl_personal_info",
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT",
                    "package_name TEXT",
                    "permission_type INTEGER",
                    "app_version_code INTEGER DEFAULT 0"},
            {"tbl_adnetwork_info",
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT",
                    "package_name TEXT",
                    "ad_network_name TEXT",
                    "ad_network_category TEXT",
                    "app_version_code INTEGER DEFAULT 0"},
            {"tbl_wifi_mac_info",
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT",
                    "mac TEXT",
                    "vendor_name TEXT"}
    };

    /**
     * Created lazily and guarded by the synchronized getInstance; closeDatabase closes the
     * connection but keeps this instance, and the next getWritableDatabase opens the file again.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the long-lived singleton from holding on to an
            // Activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a file with no stored version and creates all eight tables; IF NOT EXISTS
        // makes a table that is already there harmless.
        for (String[] table : TABLES) {
            createTable(db, table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Neither version number is used, so any upgrade, such as 6 to 7, runs the same repair,
        // which adds whatever is missing.
        updateDataTable(db);
    }

    // Transactions run on the shared writable database of the calling thread.
    public void begin() {
        getWritableDatabase().beginTransaction();
    }

    public void commit() {
        // Only marks the transaction as successful; the data is written when release ends it, and
        // a release without this call rolls the work back.
        getWritableDatabase().setTransactionSuccessful();
    }

    // Callers run this in finally, also when begin was never reached.
    public void release() {
        SQLiteDatabase db = getWritableDatabase();
        // Checking inTransaction lets release run in a finally block even when begin threw or was
        // never called. Transactions nest, so each begin needs its own release.
        if (db.inTransaction()) {
            db.endTransaction();
        }
    }

    /**
     * Each alias below forwards to begin, commit or release, so callers may mix the names freely.
     */
    public void beginTransaction() {
        begin();
    }

    public void setTransactionSuccessful() {
        commit();
    }

    public void commitTransaction() {
        commit();
    }

    public void endTransaction() {
        release();
    }

    public void markSuccessful() {
        commit();
    }

    public void end() {
        release();
    }

    public void beginQuery() {
        begin();
    }

    public void markQuerySuccessful() {
        commit();
    }

    public void closeDatabase() {
        close();
    }

    /**
     * True when a table or column of the current layout is missing, that is when the file was
     * written by an older version of the app.
     */
    public static boolean isOldVersion(SQLiteDatabase db) {
        for (String[] table : TABLES) {
            ArrayList<String> columns = getColumns(db, table[0]);
            for (int i = 1; i < table.length; i++) {
                // The column name is the text before the first space, so "app_uid INTEGER DEFAULT
                // 0" gives "app_uid"; every definition must contain a space. The loop starts at 1,
                // so a missing _id also counts as old.
                if (!columns.contains(table[i].substring(0, table[i].indexOf(' ')))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Brings an older file up to the current layout: missing tables are created and missing
     * columns added. Stored rows are kept.
     */
    public static void updateDataTable(SQLiteDatabase db) {
        for (String[] table : TABLES) {
            ArrayList<String> columns = getColumns(db, table[0]);
            // An empty list means the table is absent, so it is created whole, including its _id
            // key.
            if (columns.isEmpty()) {
                createTable(db, table);
                continue;
            }
            // ALTER TABLE cannot add a PRIMARY KEY column, so _id is left as the old table has it.
            for (int i = 2; i < table.length; i++) {
                if (!columns.contains(table[i].substring(0, table[i].indexOf(' ')))) {
                    // Existing rows take the column's DEFAULT, for example 0 for sort_type, and
                    // columns without one, such as c_diagnosis_time, read as null.
                    db.execSQL("ALTER TABLE " + table[0] + " ADD COLUMN " + table[i]);
                }
            }
        }
    }

    public static boolean hasOldExcludeApps(SQLiteDatabase db) {
        // A file old enough to lack the column holds no exclusions.
        if (!getColumns(db, "tbl_package_info").contains("is_exclude")) {
            return false;
        }
        // count(*) always yields exactly one row, so moveToFirst succeeds and the result depends
        // only on the count being above 0.
        Cursor cursor = db.rawQuery("SELECT count(*) FROM tbl_package_info WHERE is_exclude = 1", null);
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public static ArrayList<String> getOldExcludeApps(SQLiteDatabase db) {
        ArrayList<String> list = new ArrayList<String>();
        // DISTINCT and the NOT NULL test return each excluded package once, even when several of
        // its rows are marked.
        Cursor cursor = db.rawQuery("SELECT DISTINCT package_name FROM tbl_package_info WHERE is_exclude = 1 AND package_name IS NOT NULL", null);
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Marks the listed packages excluded again once their rows have been reloaded. A package with
     * no row is skipped.
     */
    public static void insertOldExcludeApps(SQLiteDatabase db, ArrayList list) {
        if (list == null) {
            return;
        }
        for (Object packageName : list) {
            // The name is passed as a bound argument; every row with that package_name is marked,
            // and a name with no row changes nothing.
            db.execSQL("UPDATE tbl_package_info SET is_exclude = 1 WHERE package_name = ?", new Object[]{packageName});
        }
    }

    private static void createTable(SQLiteDatabase db, String[] table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table[0]).append(" (");
        for (int i = 1; i < table.length; i++) {
            // The separator goes before every definition after the first, giving for example
            // "CREATE TABLE IF NOT EXISTS tbl_wifi_mac_info (_id INTEGER PRIMARY KEY
            // AUTOINCREMENT, mac TEXT, vendor_name TEXT)".
            sql.append(i > 1 ? ", " : "").append(table[i]);
        }
        db.execSQL(sql.append(")").toString());
    }

    // An empty list means the table does not exist.
    private static ArrayList<String> getColumns(SQLiteDatabase db, String table) {
        ArrayList<String> columns = new ArrayList<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int index = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(index));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
