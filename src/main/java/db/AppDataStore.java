/*
 * Keeps an app-scanning database in SQLite and reads it back as model objects. It holds
 * installed-package rows, diagnosis reports, personal-permission rows, ad-network rows,
 * network-usage and run history, scan history and a Wi-Fi MAC vendor table. Most readers follow
 * one pattern: build a SQL string with caller text escaped by literal, run it through the
 * inherited query, walk the cursor, close it in finally, and rethrow any failure as
 * SQLiteException. Writers use runUpdate and runDelete with bound parameters, ContentValues
 * inserts on the database, or InsertHelper-based statements. Those statements take their column
 * positions from static index holders that are built once under a class lock. The static cursorTo*
 * mappers turn a cursor row into an object and are shared by the list and get methods.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.model.AccountRecord;
import app.model.Article;
import app.model.BadgeInfo;
import app.model.Contact;
import app.model.ErrorInfo;
import app.model.ImageSpec;
import app.model.KeyValue;
import app.model.LevelRecord;
import app.model.LogSpan;
import app.model.Margins;
import app.model.Notice;
import app.model.SessionInfo;
import app.model.Task;
import app.model.TransferRecord;

import dao.BaseDao;
import storage.DatabaseHelper;
import storage.SqliteStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import entity.ActionRecord;
import entity.AdNetworkInfo;
import entity.AdNetworkRecord;
import entity.AlertInfo;
import entity.NetworkUsage;
import entity.PackageRecord;
import entity.ScanHistory;

// Handles CRUD DB access.

public final class AppDataStore extends BaseDao {
    /**
     * Fixed at construction and read only by getNetworkUsage: 1 selects the single stored usage
     * row, and any other value selects the day, week and month sums.
     */
    public final int mode;

    /**
     * Wraps an already opened database and leaves the choice of getNetworkUsage branch to the
     * caller through mode1.
     */
    public AppDataStore(SQLiteDatabase database, int mode1) {
        super(database);
        this.mode = mode1;
    }

    /**
     * Sets up the same state as the two-argument constructor: the superclass gets the database and
     * mode takes mode1.
     */
    public AppDataStore(SQLiteDatabase database, boolean scan, int mode1) {
        super(database);
        this.mode = mode1;
    }

    /**
     * Opens its own connection and fixes mode at 1, so getNetworkUsage on this instance reads the
     * stored usage row rather than the summed windows.
     */
    public AppDataStore(Context context) {
        super();
        this.mode = 1;
        // The helper is reached through getInstance, so instances built from any Context share
        // that helper's writable database instead of opening separate files.
        database = DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * Turns a Java value into a quoted SQL string literal via sqlEscapeString, which wraps it in
     * single quotes and doubles any inner quote. For example, O'Neil becomes 'O''Neil'.
     * String.valueOf turns a null argument into the four-letter text null, so the built clause
     * compares against the text 'null' and not against SQL NULL.
     */
    private static String literal(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Copies only the columns the cursor actually has: each getColumnIndex miss returns -1 and
     * leaves that Article field at its default. Because of this, one mapper can serve queries with
     * different projections. package_name goes to title, detect_app_name to subtitle,
     * diagnosis_time to timestamp and monitor_etc1 to imageUrl.
     */
    public static Article cursorToSummary(Cursor cursor) {
        Article summary = new Article();
        int index = cursor.getColumnIndex("package_name");
        if (index >= 0) {
            summary.title = cursor.getString(index);
        }
        index = cursor.getColumnIndex("detect_app_name");
        if (index >= 0) {
            summary.subtitle = cursor.getString(index);
        }
        index = cursor.getColumnIndex("diagnosis_time");
        if (index >= 0) {
            // diagnosis_time is read as text and parsed, so a NULL or non-numeric value throws
            // NumberFormatException. Inside the list methods that exception is rethrown as
            // SQLiteException.
            summary.timestamp = Long.parseLong(cursor.getString(index));
        }
        index = cursor.getColumnIndex("monitor_etc1");
        if (index >= 0) {
            summary.imageUrl = cursor.getString(index);
        }
        return summary;
    }

    /**
     * Maps the projection used by listPackageRecords. Columns that are absent are skipped in the
     * same way as in cursorToSummary.
     */
    public static PackageRecord cursorToPackageRecord(Cursor cursor) {
        PackageRecord packageInfo = new PackageRecord();
        int index = cursor.getColumnIndex("package_name");
        if (index >= 0) {
            packageInfo.packageName = cursor.getString(index);
        }
        index = cursor.getColumnIndex("file_name");
        if (index >= 0) {
            packageInfo.fileName = cursor.getString(index);
        }
        index = cursor.getColumnIndex("app_title");
        if (index >= 0) {
            packageInfo.appTitle = cursor.getString(index);
        }
        index = cursor.getColumnIndex("app_version_code");
        if (index >= 0) {
            // Version code, install time, is_exclude and is_system_app all go through string
            // parsing. A NULL in any of these columns throws NumberFormatException instead of
            // yielding 0.
            packageInfo.versionCode = Integer.parseInt(cursor.getString(index));
        }
        index = cursor.getColumnIndex("app_version_name");
        if (index >= 0) {
            packageInfo.versionName = cursor.getString(index);
        }
        index = cursor.getColumnIndex("app_install_time");
        if (index >= 0) {
            packageInfo.installTime = Long.parseLong(cursor.getString(index));
        }
        index = cursor.getColumnIndex("is_exclude");
        if (index >= 0) {
            packageInfo.isExclude = Integer.parseInt(cursor.getString(index));
        }
        index = cursor.getColumnIndex("is_system_app");
        if (index >= 0) {
            packageInfo.isSystemApp = Integer.parseInt(cursor.getString(index));
        }
        return packageInfo;
    }

    /**
     * Fills ImageSpec from a report row with the fields used as they are named: _id goes into
     * width, is_app_mapping into height, and package_name into mimeType. findLatestMappingReport
     * is the caller.
     */
    public static ImageSpec cursorToMappingInfo(Cursor cursor) {
        ImageSpec mappingInfo = new ImageSpec();
        int index = cursor.getColumnIndex("_id");
        if (index >= 0) {
            mappingInfo.width = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("is_app_mapping");
        if (index >= 0) {
            mappingInfo.height = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("package_name");
        if (index >= 0) {
            mappingInfo.mimeType = cursor.getString(index);
        }
        return mappingInfo;
    }

    /**
     * Builds an AlertInfo from a full tbl_report_info row. It is used by getReportById,
     * getLatestReport and listReports, all of which select every column. deal_report fills
     * actionType, deal_report_no_mapping fills subActionType, event_name fills typeText, and
     * detect_app_name fills title.
     */
    public static AlertInfo cursorToReport(Cursor cursor) {
        AlertInfo report = new AlertInfo();
        int index = cursor.getColumnIndex("_id");
        if (index >= 0) {
            report.id = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("package_name");
        if (index >= 0) {
            report.packageName = cursor.getString(index);
        }
        index = cursor.getColumnIndex("diagnosis_main_type");
        if (index >= 0) {
            report.mainType = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("diagnosis_sub_type");
        if (index >= 0) {
            report.subType = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("deal_report");
        if (index >= 0) {
            report.actionType = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("deal_report_no_mapping");
        if (index >= 0) {
            report.subActionType = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("deal_report_time");
        if (index >= 0) {
            report.dealReportTime = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("diagnosis_time");
        if (index >= 0) {
            report.detectTime = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("is_app_mapping");
        if (index >= 0) {
            report.isAppMapping = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("event_type");
        if (index >= 0) {
            report.eventType = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("event_name");
        if (index >= 0) {
            report.typeText = cursor.getString(index);
        }
        index = cursor.getColumnIndex("noti_message");
        if (index >= 0) {
            report.notiMessage = cursor.getString(index);
        }
        index = cursor.getColumnIndex("noti_description");
        if (index >= 0) {
            report.descriptionText = cursor.getString(index);
        }
        index = cursor.getColumnIndex("monitor_etc1");
        if (index >= 0) {
            report.firstValue = cursor.getString(index);
        }
        index = cursor.getColumnIndex("monitor_etc2");
        if (index >= 0) {
            report.secondValue = cursor.getString(index);
        }
        index = cursor.getColumnIndex("file_name");
        if (index >= 0) {
            report.fileName = cursor.getString(index);
        }
        index = cursor.getColumnIndex("detect_app_name");
        if (index >= 0) {
            report.title = cursor.getString(index);
        }
        index = cursor.getColumnIndex("delete_type");
        if (index >= 0) {
            report.deleteType = cursor.getInt(index);
        }
        return report;
    }

    /**
     * Maps one tbl_scan_history_info row, which is the shape insertScanHistory writes, back into a
     * ScanHistory.
     */
    public static ScanHistory cursorToScanHistory(Cursor cursor) {
        ScanHistory scanHistory = new ScanHistory();
        int index = cursor.getColumnIndex("_id");
        if (index >= 0) {
            scanHistory.id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("scan_type");
        if (index >= 0) {
            scanHistory.scanType = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("scan_start_date");
        if (index >= 0) {
            scanHistory.scanStartDate = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("scan_finish_date");
        if (index >= 0) {
            scanHistory.scanFinishDate = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("scan_result_total_count");
        if (index >= 0) {
            scanHistory.totalCount = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("scan_result_detect_count");
        if (index >= 0) {
            scanHistory.detectCount = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("scan_result_app_title");
        if (index >= 0) {
            scanHistory.appTitle = cursor.getString(index);
        }
        return scanHistory;
    }

    /**
     * Fills Notice with exactly the five columns that listPendingReports selects.
     */
    public static Notice cursorToSubTypeReport(Cursor cursor) {
        Notice report = new Notice();
        int index = cursor.getColumnIndex("_id");
        if (index >= 0) {
            report.id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("package_name");
        if (index >= 0) {
            report.packageName = cursor.getString(index);
        }
        index = cursor.getColumnIndex("detect_app_name");
        if (index >= 0) {
            report.detectAppName = cursor.getString(index);
        }
        index = cursor.getColumnIndex("monitor_etc1");
        if (index >= 0) {
            report.monitorValue = cursor.getString(index);
        }
        index = cursor.getColumnIndex("diagnosis_sub_type");
        if (index >= 0) {
            report.subType = cursor.getInt(index);
        }
        return report;
    }

    /**
     * Takes a fresh insert on the shared helper, binds four columns at the positions cached in
     * insertIndex, and runs it. The result comes from InsertHelper.execute: the new row id, or -1
     * when the insert fails.
     */
    public static long insertAdNetworkRow(SqliteStatement statement, AdNetworkInsertIndex insertIndex, AdNetworkRecord record) {
        statement.prepareForInsert();
        // The binds lock on the index object. Threads that share one cached index holder therefore
        // bind one after another, but only within this block.
        synchronized (insertIndex) {
            statement.bind(insertIndex.packageNameColumn, record.packageName);
            statement.bind(insertIndex.adNetworkNameColumn, record.adName);
            statement.bind(insertIndex.adNetworkCategoryColumn, record.category);
            statement.bind(insertIndex.versionCodeColumn, record.versionCode);
        }
        // Runs outside the lock, after all binds for this row are in place.
        return statement.execute();
    }

    /**
     * Maps the package_name, app_title and app_version_code projection of listIncompletePackages.
     * The version code is kept as text in version.
     */
    public static AdNetworkInfo cursorToAdNetworkInfo(Cursor cursor) {
        AdNetworkInfo info = new AdNetworkInfo();
        int index = cursor.getColumnIndex("_id");
        if (index >= 0) {
            info.id = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("package_name");
        if (index >= 0) {
            info.packageName = cursor.getString(index);
        }
        index = cursor.getColumnIndex("app_title");
        if (index >= 0) {
            info.title = cursor.getString(index);
        }
        index = cursor.getColumnIndex("app_version_code");
        if (index >= 0) {
            info.version = cursor.getString(index);
        }
        return info;
    }

    /**
     * Writes one tbl_network_usage_info row using the column positions cached by
     * insertNetworkUsageRecord. It returns the row id, or -1 from execute.
     */
    public static long insertNetworkUsageRow(SqliteStatement statement, NetworkUsageIndex insertIndex, NetworkUsage usage) {
        statement.prepareForInsert();
        synchronized (insertIndex) {
            statement.bind(insertIndex.packageNameColumn, usage.packageName);
            statement.bind(insertIndex.usageDateColumn, usage.usageDate);
            statement.bind(insertIndex.networkUsageColumn, usage.networkUsage);
        }
        return statement.execute();
    }

    /**
     * Binds thirteen tbl_package_info columns from packageInfo. is_report_complete is forced to 0,
     * so every package inserted here is picked up by listPackageRecords, listIncompletePackages
     * and countIncompletePackages until something changes that column.
     */
    public static long insertPackageRow(SqliteStatement statement, PackageInsertIndex insertIndex, PackageRecord packageInfo) {
        statement.prepareForInsert();
        synchronized (insertIndex) {
            statement.bind(insertIndex.packageNameColumn, packageInfo.packageName);
            statement.bind(insertIndex.appUidColumn, packageInfo.uid);
            statement.bind(insertIndex.appTitleColumn, packageInfo.appTitle);
            statement.bind(insertIndex.versionCodeColumn, packageInfo.versionCode);
            statement.bind(insertIndex.versionNameColumn, packageInfo.versionName);
            statement.bind(insertIndex.installTimeColumn, packageInfo.installTime);
            statement.bind(insertIndex.lastUpdateTimeColumn, packageInfo.lastUpdateTime);
            statement.bind(insertIndex.excludeColumn, packageInfo.isExclude);
            // The literal 0 does not depend on packageInfo.
            statement.bind(insertIndex.reportCompleteColumn, 0);
            statement.bind(insertIndex.signatureColumn, packageInfo.signature);
            statement.bind(insertIndex.systemAppColumn, packageInfo.isSystemApp);
            statement.bind(insertIndex.apkSha256Column, packageInfo.apkSha256);
            statement.bind(insertIndex.fileNameColumn, packageInfo.fileName);
        }
        return statement.execute();
    }

    /**
     * Stores one personal-permission row: actionType is written to permission_type, next to the
     * package name and version code.
     */
    public static long insertPersonalRow(SqliteStatement statement, PersonalInsertIndex insertIndex, ActionRecord personalInfo) {
        statement.prepareForInsert();
        synchronized (insertIndex) {
            statement.bind(insertIndex.packageNameColumn, personalInfo.packageName);
            statement.bind(insertIndex.permissionTypeColumn, personalInfo.actionType);
            statement.bind(insertIndex.versionCodeColumn, personalInfo.versionCode);
        }
        return statement.execute();
    }

    /**
     * Returns the app_title of the first row for the package, or an empty string when no row
     * matches. A NULL title in the database comes back as null.
     */
    public String getAppTitle(String packageName) {
        String statement = "select app_title from tbl_package_info WHERE package_name = " + literal(packageName);
        Cursor cursor = null;
        String appName = "";
        try {
            cursor = this.query(statement);
            // Only the first row is read, so if package names are duplicated the result follows
            // the row order SQLite returns.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                appName = cursor.getString(0);
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return appName;
    }

    /**
     * Tests for existence by selecting a constant with limit 1, so at most one row is fetched
     * whatever the table holds. A null name is looked up as the text 'null' (see literal).
     */
    public boolean hasPackageInfo(String packagename) {
        String sql = "select  'x' from tbl_package_info where package_name= " + literal(packagename) + " limit 1";
        Cursor cursor = null;
        boolean count = false;
        try {
            cursor = this.query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                count = true;
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Joins the package row to its history rows and takes the newest app_running_date. The result
     * holds only versionName and lastUpdateTime. It is null when the query yields no row.
     */
    public SessionInfo getVersionAndRunning(String packageName) {
        StringBuffer sql = new StringBuffer();
        // max() without GROUP BY makes this an aggregate over the joined rows. It therefore
        // returns one row even when the package is unknown, and in that case the versionName and
        // lastUpdateTime columns are NULL.
        sql.append("select app_version_name ,app_last_update_time  , max(app_running_date) as app_running_date from ( \tselect *from tbl_package_info  a  ");
        sql.append("  left outer join  tbl_history_info b on a.package_name=b.package_name)  where package_name= " + literal(packageName));
        String statement = sql.toString();
        Cursor cursor = null;
        SessionInfo session = null;
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // A new SessionInfo is made for every row read, so the returned object comes from
                // the last row.
                while (!cursor.isAfterLast()) {
                    session = new SessionInfo();
                    int index = cursor.getColumnIndex("app_version_name");
                    if (index >= 0) {
                        session.versionName = cursor.getString(index);
                    }
                    index = cursor.getColumnIndex("app_last_update_time");
                    if (index >= 0) {
                        session.lastUpdateTime = cursor.getLong(index);
                    }
                    index = cursor.getColumnIndex("app_running_date");
                    if (index >= 0) {
                        cursor.getString(index);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return session;
    }

    /**
     * Collects the ids of this package's reports with main type 2, sub type 4 and deal_report 0, 7
     * or 10. insertDiagnosisReports uses these ids to decide between skipping, deleting and
     * inserting. The result is empty when nothing matches.
     */
    public ArrayList<Integer> findExcludedReportIds(KeyValue logInfo) {
        StringBuffer sb = new StringBuffer();
        sb.append("select package_name, _id from tbl_report_info where package_name= " + literal(logInfo.packageName));
        sb.append(" AND diagnosis_main_type = ").append(2);
        sb.append(" AND diagnosis_sub_type = ").append(4);
        sb.append(" AND deal_report IN (0,7,10)");
        String statement = sb.toString();
        Cursor cursor = null;
        ArrayList<Integer> list = new ArrayList<Integer>();
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("_id");
                    if (index >= 0) {
                        list.add(Integer.valueOf(cursor.getInt(index)));
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Clearing the list has no effect outside, because the exception is thrown immediately
            // after and the list is never returned.
            list.clear();
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    // Type 0 lists package names; otherwise file names are listed where the package name is missing.
    public ArrayList<String> listDiagnosedPackages(long diagnosisTime, int type) {
        // Both branches select the same two columns and differ only in which name must be
        // non-null. Because AND binds tighter than OR, every row with is_system_app = 1 matches
        // whatever its diagnosis time or names are.
        StringBuffer sql = new StringBuffer();
        if (type == 0) {
            // diagnosisTime is spliced in as a quoted text literal and compared against
            // c_diagnosis_time.
            sql.append("SELECT package_name, file_name FROM tbl_package_info WHERE is_system_app = 1 or c_diagnosis_time >= '");
            sql.append(Long.toString(diagnosisTime));
            sql.append("' and package_name is not null and is_system_app == 0");
        } else {
            sql.append("SELECT package_name, file_name FROM tbl_package_info WHERE is_system_app = 1 or c_diagnosis_time >= '");
            sql.append(Long.toString(diagnosisTime));
            sql.append("' and file_name is not null and is_system_app == 0");
        }
        String statement = sql.toString();
        ArrayList<String> list = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("package_name");
                    if (index == -1) {
                        cursor.moveToNext();
                        continue;
                    }
                    // Only the empty string is filtered out here. A NULL package_name gets past
                    // this check and falls through to the file-name branch below.
                    if (!"".equals(cursor.getString(index))) {
                        String packageName = cursor.getString(0);
                        String fileName = cursor.getString(1);
                        // A package name takes precedence. The file name is used only when there
                        // is no package name and type is 1. For example, a row (null, 'a.apk')
                        // adds 'a.apk' for type 1 and adds nothing for type 0.
                        if (packageName != null) {
                            list.add(cursor.getString(0));
                        } else if (fileName != null && type == 1) {
                            list.add(cursor.getString(1));
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns how many rows exist with is_exclude = 1 for this name, so 0 means not excluded.
     * insertDiagnosisRow and listPendingReports use this as the exclusion test.
     */
    public int countExcluded(String packageName) {
        StringBuffer sb = new StringBuffer();
        // The clause is assembled in pieces; the final text is is_exclude= 1 and package_name=
        // followed by the escaped name.
        sb.append("SELECT count(*) AS count FROM tbl_package_info WHERE is_exclude");
        sb.append("= ");
        sb.append(1);
        sb.append(" and ");
        sb.append(" package_name");
        sb.append("= ");
        sb.append(literal(packageName));
        String statement = sb.toString();
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("count");
                    if (index == -1) {
                        cursor.moveToNext();
                        continue;
                    }
                    count = cursor.getInt(index);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return count;
    }

    /**
     * The opposite set to listDiagnosedPackages: non-system rows whose c_diagnosis_time is NULL or
     * earlier than the given time. Both types return file_name. Type 0 additionally requires a
     * package name, and any other type requires a file name.
     */
    public ArrayList<String> listUndiagnosedFiles(long diagnosisTime, int type) {
        StringBuffer sql = new StringBuffer();
        if (type == 0) {
            sql.append("SELECT file_name FROM tbl_package_info WHERE (c_diagnosis_time is null  OR c_diagnosis_time < '");
            sql.append(Long.toString(diagnosisTime));
            sql.append("') and package_name is not null and is_system_app == 0");
        } else {
            sql.append("SELECT file_name FROM tbl_package_info WHERE (c_diagnosis_time is null  OR c_diagnosis_time < '");
            sql.append(Long.toString(diagnosisTime));
            sql.append("') and file_name is not null and is_system_app == 0");
        }
        String statement = sql.toString();
        ArrayList<String> list = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("file_name");
                    if (index == -1) {
                        cursor.moveToNext();
                        continue;
                    }
                    // Only empty names are dropped. A NULL file_name in the type 0 branch is added
                    // to the list as null.
                    if (!"".equals(cursor.getString(index))) {
                        list.add(cursor.getString(0));
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Looks up the ad-network row for one package and version. The version code is compared as
     * quoted text. If several rows match, the id of the last one read is returned, and 0 is
     * returned when none match.
     */
    public long getAdNetworkId(int versionCode, String packageName) {
        StringBuffer sql = new StringBuffer();
        sql.append("select _id from tbl_adnetwork_info where package_name= ");
        sql.append(literal(packageName));
        // The version code is an int, so no escaping is needed for it, but it is still quoted so
        // the comparison is made against text.
        sql.append(" and app_version_code= '");
        sql.append(versionCode);
        sql.append("'");
        String statement = sql.toString();
        Cursor cursor = null;
        int id = 0;
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("_id");
                    if (index == -1) {
                        cursor.moveToNext();
                        continue;
                    }
                    id = cursor.getInt(index);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Returns dex_sha1 for the package's first row, an empty string when there is no row, or null
     * when the stored value is NULL.
     */
    public String getDexSha1(String packageName) {
        String statement = "select dex_sha1 from tbl_package_info WHERE package_name = " + literal(packageName);
        Cursor cursor = null;
        String dexSha1 = "";
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                dexSha1 = cursor.getString(0);
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return dexSha1;
    }

    /**
     * Same lookup as getAdNetworkId, but against tbl_personal_info. The variable named count holds
     * the id of the last matching row, and 0 when there is none.
     */
    public long getPersonalId(int versionCode, String packageName) {
        StringBuffer sql = new StringBuffer();
        sql.append("select _id from tbl_personal_info where package_name= ");
        sql.append(literal(packageName));
        sql.append(" and app_version_code= '");
        sql.append(versionCode);
        sql.append("'");
        String statement = sql.toString();
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int id = cursor.getColumnIndex("_id");
                    if (id == -1) {
                        cursor.moveToNext();
                        continue;
                    }
                    count = cursor.getInt(id);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns the highest diagnosis_main_type among the package's reports. With no reports, max()
     * still yields one row whose value is NULL.
     */
    public int getMaxMainType(String packageName) {
        // Because the aggregate always returns one row, the loop body runs once whether or not any
        // report exists.
        String sql = "select max(diagnosis_main_type) as diagnosis_main_type  from tbl_report_info where package_name= " + literal(packageName);
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = this.query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int id = cursor.getColumnIndex("diagnosis_main_type");
                    if (id < 0) {
                        cursor.moveToNext();
                        continue;
                    }
                    count = cursor.getInt(id);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Looks for the newest scan-history row with scan_type 9 and the given result title, choosing
     * by _id descending and limit 1. It returns 0 when no row matches.
     */
    public int getLastScanId(String title) {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT * FROM tbl_scan_history_info WHERE scan_type = '" + 9 + "'");
        sql.append(" AND ");
        sql.append("scan_result_app_title = " + literal(title));
        sql.append(" order by _id desc limit 1");
        String statement = sql.toString();
        Cursor cursor = null;
        int scanId = 0;
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The row comes from SELECT *, so column 0 is the table's first column.
                scanId = cursor.getInt(0);
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return scanId;
    }

    /**
     * Returns the latest diagnosis_time among the package's reports whose deal_report is 0, 7 or
     * 10. Like other aggregates here, it reads a single row even when nothing matches.
     */
    public long getLastDiagnosisTime(String packageName) {
        String statement = "select max(diagnosis_time) as diagnosis_time  from tbl_report_info  where package_name= " + literal(packageName) + " and deal_report in(0,7,10)";
        Cursor cursor = null;
        long diagnosisTime = 0L;
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("diagnosis_time");
                    if (index >= 0) {
                        diagnosisTime = cursor.getLong(index);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return diagnosisTime;
    }

    /**
     * Counts reports with event_type 6 and turns the count into a boolean only after the cursor
     * has been closed.
     */
    public boolean hasEventType6() {
        Cursor cursor = null;
        boolean count = false;
        int addCount = 0;
        try {
            cursor = this.query("select count(*) as count from tbl_report_info WHERE event_type = 6");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("count");
                    if (index == -1) {
                        cursor.moveToNext();
                    } else {
                        addCount = cursor.getInt(index);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        if (addCount > 0) {
            count = true;
        }
        return count;
    }

    /**
     * Lists excluded packages. Each one is left-joined to the highest main type, 1 or 2, among its
     * reports with deal_report 0 or 7, so an excluded app with no such report still appears and
     * has a NULL main type. Each AccountRecord keeps its fields as named: id is the package row
     * _id, retries is the main type, token is the package name and owner is the title.
     */
    public ArrayList<AccountRecord> listExcludedApps() {
        StringBuffer sql = new StringBuffer();
        // Every output column is aliased, so getColumnIndex finds it by its plain name even though
        // it comes from the a or b side of the join.
        sql.append("SELECT b.diagnosis_main_type as diagnosis_main_type ,a.package_name as package_name,a.app_title as app_title,a.sort_type as sort_type,a._id as _id from ");
        sql.append(" (SELECT _id,app_title ,package_name,sort_type from tbl_package_info   where is_exclude=1)");
        sql.append("  a left outer join (SELECT _id,package_name,max(diagnosis_main_type) as diagnosis_main_type FROM tbl_report_info where deal_report in(0,7) and ");
        sql.append(" package_name is not null and diagnosis_main_type in(1,2) ");
        sql.append("group by package_name )");
        sql.append(" b  on a.package_name=b.package_name  ");
        // sort_type orders the rows first and the title breaks ties. COLLATE LOCALIZED is
        // Android's collator for the device locale, so titles sort the way people read them rather
        // than by byte value.
        sql.append(" ORDER BY sort_type desc,app_title COLLATE LOCALIZED ASC ");
        String statement = sql.toString();
        Cursor cursor = null;
        ArrayList<AccountRecord> list = new ArrayList<AccountRecord>();
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    AccountRecord excluded = new AccountRecord();
                    // Each AccountRecord built here is marked disabled.
                    excluded.enabled = false;
                    int id = cursor.getColumnIndex("_id");
                    if (id >= 0) {
                        excluded.id = cursor.getLong(id);
                    }
                    id = cursor.getColumnIndex("diagnosis_main_type");
                    if (id >= 0) {
                        excluded.retries = cursor.getInt(id);
                    }
                    id = cursor.getColumnIndex("package_name");
                    if (id >= 0) {
                        excluded.token = cursor.getString(id);
                    }
                    id = cursor.getColumnIndex("app_title");
                    if (id >= 0) {
                        excluded.owner = cursor.getString(id);
                    }
                    list.add(excluded);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns true when the package has a row whose is_report_complete is 1 or 3. count(*) always
     * yields one row, so the limit changes nothing.
     */
    public boolean isReportComplete(String packageName) {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT count(*) FROM tbl_package_info WHERE package_name = ");
        sql.append(literal(packageName));
        // Only the values 1 and 3 count as complete here. A value of 2 returns false.
        sql.append(" and (is_report_complete = 1 or is_report_complete = 3) limit 1");
        String statement = sql.toString();
        Cursor cur = null;
        boolean success = false;
        try {
            cur = this.query(statement);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                int count = cur.getInt(0);
                if (count > 0) {
                    success = true;
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cur != null) {
                cur.deactivate();
                cur.close();
            }
        }
        return success;
    }

    /**
     * Returns file_name for the first row of the package. The result is an empty string when there
     * is no row, or null when the column is NULL.
     */
    public String getFileName(String temp) {
        StringBuffer sql = new StringBuffer();
        sql.append("select file_name from tbl_package_info WHERE package_name = ");
        sql.append(literal(temp));
        String statement = sql.toString();
        Cursor cursor = null;
        String fileName = "";
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                fileName = cursor.getString(0);
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return fileName;
    }

    /**
     * Returns true when no row of the package has is_report_complete below 3. That includes the
     * case where the package has no row at all: an unknown name counts 0 rows and returns true.
     */
    public boolean isNotReportComplete(String packageName) {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT count(*) FROM tbl_package_info WHERE package_name = ");
        sql.append(literal(packageName));
        sql.append(" and is_report_complete < 3 limit 1");
        String statement = sql.toString();
        Cursor cur = null;
        boolean success = false;
        try {
            cur = this.query(statement);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                int count = cur.getInt(0);
                // The test inverts the count: any row below 3 makes count 1 or more and the result
                // false.
                if (count == 0) {
                    success = true;
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cur != null) {
                cur.deactivate();
                cur.close();
            }
        }
        return success;
    }

    /**
     * Counts non-system rows that have a file but no package name, which are the rows
     * listUnnamedFileNames returns.
     */
    public int countUnnamedFiles() {
        new ArrayList<>();
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = this.query("SELECT count(*) FROM tbl_package_info where package_name is null and file_name is not null and is_system_app = 0 LIMIT 1");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return count;
    }

    /**
     * The two lists are paired by position. Element i of runningTimeList must be a Long and gives
     * the time for the i-th package name. If runningTimeList is shorter, get throws
     * IndexOutOfBoundsException partway through, and the updates already run stay in place.
     */
    public void updateRunningTimes(ArrayList packageNameList, ArrayList runningTimeList) {
        Iterator iterator = packageNameList.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            String packageName = (String) iterator.next();
            StringBuffer sql = new StringBuffer();
            // The raw-type cast means a value that is not a Long fails here with
            // ClassCastException.
            long time = ((Long) runningTimeList.get(i)).longValue();
            sql.append("UPDATE tbl_package_info SET app_last_running_time =  ?  WHERE package_name =  ");
            sql.append(literal(packageName));
            sql.append(" ");
            String statement = sql.toString();
            String params[] = {Long.toString(time)};
            // One UPDATE runs per package. The time goes in as a bound parameter and the package
            // name as an escaped literal.
            this.runUpdate(statement, params);
            i++;
        }
    }

    /**
     * Lists the file names of non-system rows that have no package name. Empty names are skipped.
     */
    public ArrayList<String> listUnnamedFileNames() {
        String sql = "SELECT file_name FROM tbl_package_info where package_name is null and file_name is not null and is_system_app = 0";
        Cursor cursor = null;
        ArrayList<String> list = new ArrayList<String>();
        try {
            cursor = this.query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("file_name");
                    if (index == -1) {
                        cursor.moveToNext();
                        continue;
                    }
                    String fileName = cursor.getString(index);
                    if (!"".equals(fileName)) {
                        list.add(cursor.getString(0));
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Rewrites monitor_etc1, event_name and diagnosis_time (set to now) on the report with this
     * id.
     */
    public void updateReportMonitor(Contact contact, int id, String eventName) {
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("UPDATE tbl_report_info SET ");
            sql.append("monitor_etc1 =  ?  , ");
            sql.append("diagnosis_time =  ?  , ");
            sql.append("event_name =  ?  ");
            sql.append("WHERE _id = ");
            sql.append(id);
            String statement = sql.toString();
            // The array order matches the three placeholders: monitor value, current time in
            // milliseconds, event name.
            String params[] = {contact.monitorValue, Long.toString(System.currentTimeMillis()), eventName};
            this.runUpdate(statement, params);
        } catch (Exception e) {
            // Any failure is swallowed here, so callers get no signal that the report was left
            // unchanged.
            e.toString();
        }
    }

    // Returns -1 when no matching report exists.
    public int findReportId(Contact temp) {
        // Matches on package_name when the contact has one, and otherwise on detect_app_name. In
        // both cases it looks only at sub type 3 reports with event_type 14 or 15 and deal_report
        // 0, 7 or 10.
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT _id FROM tbl_report_info WHERE ");
        String variable = temp.packageName;
        // An empty package name is treated the same as a missing one, so the search falls back to
        // the detected app name.
        if (variable != null && !"".equals(variable)) {
            sql.append("package_name = ");
            sql.append(literal(temp.packageName));
        } else {
            sql.append("detect_app_name = ");
            sql.append(literal(temp.detectAppName));
        }
        sql.append(" AND diagnosis_sub_type = 3");
        sql.append(" AND event_type in(14,15)");
        sql.append(" AND deal_report in(0,7,10)");
        String statement = sql.toString();
        Cursor cursor = null;
        int reportId = -1;
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex("_id");
                // Only the first matching row is read. A result without an _id column would give
                // 0, which is different from the -1 returned for no match.
                reportId = index >= 0 ? cursor.getInt(index) : 0;
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return reportId;
    }

    /**
     * Sets c_status to i only on rows whose c_status is still 0, so a second call for the same
     * name changes nothing. For example, updateCStatus(2, "x") followed by updateCStatus(5, "x")
     * leaves 2.
     */
    public void updateCStatus(int i, String name) {
        StringBuffer sql = new StringBuffer();
        // A slash in the name means it is matched against file_name; otherwise it is matched
        // against package_name. For example, "dir/app.apk" matches on file_name and "app" on
        // package_name.
        if (!name.contains("/")) {
            sql.append("UPDATE tbl_package_info SET ");
            sql.append("c_status =  ?  WHERE ");
            sql.append("package_name =  ");
            sql.append(literal(name));
            sql.append(" ");
            sql.append("and c_status = 0");
        } else {
            sql.append("UPDATE tbl_package_info SET ");
            sql.append("c_status =  ?  WHERE ");
            sql.append("file_name =  ");
            sql.append(literal(name));
            sql.append(" and c_status = 0");
        }
        String statement = sql.toString();
        String params[] = {Integer.toString(i)};
        this.runUpdate(statement, params);
    }

    /**
     * Returns the _id of the last report read for the package with deal_report 0, 4, 5, 6, 7 or
     * 10, as an int widened to long. It returns 0 when there is none.
     */
    public long getReportId(String packageName) {
        String sql = "select _id from tbl_report_info where deal_report in( 0,4,5,6,7,10) and  package_name= " + literal(packageName);
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = this.query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int id = cursor.getColumnIndex("_id");
                    if (id == -1) {
                        cursor.moveToNext();
                        continue;
                    }
                    count = cursor.getInt(id);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Sets a deal status on one or more reports. dealReport chooses both the column written and
     * which rows are matched. deal_report_time is set to the current time in every branch except
     * the last, where it is set to 0.
     */
    public void updateDealReport(String packageName, long id, String appName, int dealReport) {
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE tbl_report_info SET ");
        // Values 3 and 5 go into deal_report_no_mapping, and every other value goes into
        // deal_report.
        if (dealReport != 3 && dealReport != 5) {
            sql.append("deal_report");
        } else {
            sql.append("deal_report_no_mapping");
        }
        sql.append(" =  ? ");
        // 2 matches on detect_app_name rather than package name, so packageName and id are
        // ignored. 1 matches on package_name for all the package's reports.
        if (dealReport == 2) {
            sql.append(" , deal_report_time = ? ");
            sql.append(" WHERE ");
            sql.append("detect_app_name = ");
            sql.append(literal(appName));
            String statement = sql.toString();
            String params2[] = {Integer.toString(dealReport), Long.toString(System.currentTimeMillis())};
            this.runUpdate(statement, params2);
        } else if (dealReport == 1) {
            sql.append(" , deal_report_time = ? ");
            sql.append(" WHERE ");
            sql.append("package_name = ");
            sql.append(literal(packageName));
            String statement = sql.toString();
            String params3[] = {Integer.toString(dealReport), Long.toString(System.currentTimeMillis())};
            this.runUpdate(statement, params3);
        } else if (dealReport == 3 || dealReport == 4 || dealReport == 5 || dealReport == 6) {
            sql.append(" , deal_report_time = ? ");
            sql.append(" WHERE ");
            sql.append("_id = ");
            sql.append(id);
            String statement = sql.toString();
            String params4[] = {Integer.toString(dealReport), Long.toString(System.currentTimeMillis())};
            this.runUpdate(statement, params4);
        } else if (dealReport == 8 || dealReport == 7) {
            sql.append(" , deal_report_time =  ? ");
            sql.append(" WHERE ");
            sql.append("package_name = ");
            sql.append(literal(packageName));
            sql.append(" and ");
            sql.append("deal_report");
            sql.append(" <>1");
            String statement = sql.toString();
            String params7[] = {Integer.toString(7), Long.toString(System.currentTimeMillis())};
            this.runUpdate(statement, params7);
        } else if (dealReport == 9 || dealReport == 10) {
            sql.append(" , deal_report_time =  ? ");
            sql.append(" WHERE ");
            sql.append("package_name = ");
            sql.append(literal(packageName));
            sql.append(" and ");
            sql.append("deal_report");
            sql.append(" <>1");
            String statement = sql.toString();
            String params5[] = {Integer.toString(10), Long.toString(System.currentTimeMillis())};
            this.runUpdate(statement, params5);
        } else {
            // Any other value is written as given to all the package's reports, and the deal time
            // is reset to 0.
            sql.append(" , deal_report_time =  ? ");
            sql.append(" WHERE ");
            sql.append("package_name = ");
            sql.append(literal(packageName));
            String statement = sql.toString();
            String params6[] = {Integer.toString(dealReport), Long.toString(0L)};
            this.runUpdate(statement, params6);
        }
    }

    /**
     * Lists named packages whose is_report_complete is still 0. Each row becomes an AdNetworkInfo
     * with the same three columns, and empty names are skipped.
     */
    public ArrayList<AdNetworkInfo> listIncompletePackages() {
        String sql = "SELECT package_name, app_title, app_version_code FROM tbl_package_info WHERE package_name is not null and is_report_complete = 0";
        ArrayList<AdNetworkInfo> list = new ArrayList<AdNetworkInfo>();
        Cursor cursor = null;
        try {
            cursor = this.query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int id = cursor.getColumnIndex("package_name");
                    if (id == -1) {
                        cursor.moveToNext();
                        continue;
                    }
                    String packageName = cursor.getString(id);
                    if (!"".equals(packageName)) {
                        // The mapper reads from the cursor's current row, so it must be called
                        // before moveToNext.
                        list.add(cursorToAdNetworkInfo(cursor));
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Sets diagnosis_time to the current time on one report. Like updateReportMonitor, it swallows
     * any failure.
     */
    public void updateDiagnosisTime(long id) {
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("UPDATE tbl_report_info SET ");
            sql.append("diagnosis_time =  ?  ");
            sql.append("WHERE _id = ");
            sql.append(id);
            String statement = sql.toString();
            String params[] = {Long.toString(System.currentTimeMillis())};
            this.runUpdate(statement, params);
        } catch (Exception e) {
            e.toString();
        }
    }

    // A limit of 0 falls back to 300 rows.
    public ArrayList<Article> listIncompleteReports(int limit) {
        // Only 0 is replaced by 300. A negative limit passes through, and SQLite treats a negative
        // LIMIT as no limit.
        int rowLimit = limit == 0 ? 300 : limit;
        String statement = new StringBuffer("SELECT package_name, detect_app_name, diagnosis_time, monitor_etc1 FROM tbl_report_info WHERE package_name is not null and monitor_etc1 is not null and is_report_complete = 0 order by diagnosis_time desc limit ")
                .append(Integer.toString(rowLimit)).toString();
        ArrayList<Article> list = new ArrayList<Article>();
        Cursor cursor = null;
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("package_name");
                    if (index == -1) {
                        cursor.moveToNext();
                        continue;
                    }
                    if (!"".equals(cursor.getString(index))) {
                        list.add(cursorToSummary(cursor));
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Overwrites usage and date on every row of the package. It never inserts, so a package with
     * no row stays absent; insertNetworkUsageRecord adds rows.
     */
    public void updateNetworkUsage(String packageName, String dateString, long networkUsage) {
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE tbl_network_usage_info SET ");
        sql.append("app_network_usage =  ?  , ");
        sql.append("app_usage_date =  ?  ");
        sql.append("WHERE package_name =  ");
        sql.append(literal(packageName));
        sql.append(" ");
        String statement = sql.toString();
        // The parameters follow placeholder order: usage first, date second.
        String params[] = {Long.toString(networkUsage), dateString};
        this.runUpdate(statement, params);
    }

    /**
     * Uses the same WHERE clause as listIncompleteReports, so the count matches that list when no
     * limit cuts it short.
     */
    public int countIncompleteReports() {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = this.query("SELECT count(*) FROM tbl_report_info WHERE package_name is not null and monitor_etc1 is not null and is_report_complete = 0");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns up to memory named packages that still have is_report_complete 0, newest
     * app_last_update_time first.
     */
    public ArrayList<PackageRecord> listPackageRecords(int memory) {
        // Out-of-range limits are clamped to 300: 500 becomes 300 and -1 becomes 300. A limit of 0
        // stays 0 and returns no rows.
        if (memory > 300 || memory < 0) {
            memory = 300;
        }
        String sql = "SELECT package_name, file_name, app_title, app_version_code, app_version_name, app_install_time, is_exclude, is_system_app FROM tbl_package_info WHERE package_name is not null and" +
                " is_report_complete = 0 order by app_last_update_time desc limit " + Integer.toString(memory);
        Cursor cursor = null;
        ArrayList<PackageRecord> list = new ArrayList<PackageRecord>();
        try {
            cursor = this.query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("package_name");
                    if (index == -1) {
                        cursor.moveToNext();
                        continue;
                    }
                    String packageName = cursor.getString(index);
                    if (!"".equals(packageName)) {
                        list.add(cursorToPackageRecord(cursor));
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Counts the same rows listPackageRecords selects, without its limit.
     */
    public int countIncompletePackages() {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = this.query("SELECT count(*) FROM tbl_package_info WHERE package_name is not null and is_report_complete = 0");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Finds the report with the highest _id among those with a non-zero event_type, deal_report 0
     * or 10, and deal_report_no_mapping 0.
     */
    public ImageSpec findLatestMappingReport() {
        StringBuffer sql = new StringBuffer();
        // When one max() is the only aggregate, SQLite takes the bare columns is_app_mapping and
        // package_name from the row that holds the maximum _id.
        sql.append("SELECT Max(_id) as _id,is_app_mapping ,package_name FROM tbl_report_info WHERE event_type <> 0 AND deal_report in(0,10) AND deal_report_no_mapping = 0 ");
        String statement = sql.toString();
        Cursor cursor = null;
        ImageSpec mappingInfo = null;
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("_id");
                    if (index == -1) {
                        cursor.moveToNext();
                        continue;
                    }
                    // The aggregate yields one row even when nothing matches, so an ImageSpec is
                    // built either way. The result is null only if the query itself returns no
                    // rows.
                    mappingInfo = cursorToMappingInfo(cursor);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return mappingInfo;
    }

    // In mode 1 only the stored usage row is read; otherwise usage and run counts are summed over day, week and month.
    public NetworkUsage getNetworkUsage(String packageName) {
        // The branch is chosen by the mode set in the constructor, not by the caller of this
        // method.
        switch (mode) {
            case 1: {
                // Reads every stored usage row for the package. If there are several, the returned
                // object reflects the last one read.
                String statement = "select *from tbl_network_usage_info where package_name =  " + literal(packageName) + " ";
                NetworkUsage usage = null;
                Cursor cursor = null;
                try {
                    cursor = this.query(statement);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            usage = new NetworkUsage();
                            int index = cursor.getColumnIndex("package_name");
                            if (index >= 0) {
                                usage.packageName = cursor.getString(index);
                            }
                            index = cursor.getColumnIndex("app_usage_date");
                            if (index >= 0) {
                                usage.usageDate = cursor.getString(index);
                            }
                            index = cursor.getColumnIndex("app_network_usage");
                            if (index >= 0) {
                                usage.networkUsage = cursor.getLong(index);
                            }
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    throw new SQLiteException(e.getMessage());
                } finally {
                    if (cursor != null) {
                        cursor.deactivate();
                        cursor.close();
                    }
                }
                return usage;
            }
            default: {
                // The escaped name is computed once and reused in each of the six per-package
                // subqueries.
                String quotedName = literal(packageName);
                // Each window uses strftime('%Y%m%d', 'now', offset) to make eight-digit date
                // text, which is UTC under SQLite's default, and compares app_usage_date or
                // app_running_date with BETWEEN. The stored dates must therefore use the same
                // eight-digit form to fall inside. The offset 0 day covers today only, -7 day
                // covers today and the seven days before it, and -30 day covers thirty-one days.
                // The three totals sum every package; the other six subqueries are limited to this
                // one.
                String statement = new StringBuffer("select (select sum(app_network_usage) as app_network_usage  from tbl_network_usage_info where app_usage_date between strftime('%Y%m%d', 'now','0 day')  and strftime('%Y%m%d', 'now') and package_name = ")
                        .append(quotedName)
                        .append(" ) as day,(select sum(app_network_usage) as app_network_usage  from tbl_network_usage_info where app_usage_date between strftime('%Y%m%d', 'now','-7 day')  and strftime('%Y%m%d', 'now') and package_name = ")
                        .append(quotedName)
                        .append(" ) as week,(select sum(app_network_usage) as app_network_usage  from tbl_network_usage_info where app_usage_date between strftime('%Y%m%d', 'now','0 day')  and strftime('%Y%m%d', 'now')  ) as day_total, (select sum(app_network_usage) as app_network_usage  from tbl_network_usage_info where app_usage_date between strftime('%Y%m%d', 'now','-7 day')  and strftime('%Y%m%d', 'now')  ) as week_total, (select sum(app_network_usage) as app_network_usage  from tbl_network_usage_info where app_usage_date between strftime('%Y%m%d', 'now','-30 day')  and strftime('%Y%m%d', 'now')  ) as month_total, (select sum(app_network_usage) as app_network_usage  from tbl_network_usage_info where app_usage_date between strftime('%Y%m%d', 'now','-30 day')  and strftime('%Y%m%d', 'now') and package_name = ")
                        .append(quotedName)
                        .append(" ) as month, (select sum(app_running_count) from tbl_history_info where app_running_date between strftime('%Y%m%d', 'now','0 day')  and strftime('%Y%m%d', 'now')  and package_name= ")
                        .append(quotedName)
                        .append(" ) as day_count,(select sum(app_running_count) from tbl_history_info where app_running_date between strftime('%Y%m%d', 'now','-7 day')  and strftime('%Y%m%d', 'now') and package_name= ")
                        .append(quotedName)
                        .append(" ) as week_count,(select sum(app_running_count) from tbl_history_info where app_running_date between strftime('%Y%m%d', 'now','-30 day')  and strftime('%Y%m%d', 'now')  and package_name= ")
                        .append(quotedName).append(" ) as month_count ").toString();
                NetworkUsage usage = null;
                Cursor cursor = null;
                try {
                    cursor = this.query(statement);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            // The query has no FROM clause at top level, so it returns exactly one
                            // row and one NetworkUsage is built.
                            usage = new NetworkUsage();
                            int index = cursor.getColumnIndex("day");
                            if (index >= 0) {
                                cursor.getLong(index);
                            }
                            index = cursor.getColumnIndex("day_total");
                            if (index >= 0) {
                                cursor.getLong(index);
                            }
                            index = cursor.getColumnIndex("week_total");
                            if (index >= 0) {
                                cursor.getLong(index);
                            }
                            index = cursor.getColumnIndex("month_total");
                            if (index >= 0) {
                                cursor.getLong(index);
                            }
                            index = cursor.getColumnIndex("week");
                            if (index >= 0) {
                                cursor.getLong(index);
                            }
                            index = cursor.getColumnIndex("month");
                            if (index >= 0) {
                                cursor.getLong(index);
                            }
                            index = cursor.getColumnIndex("day_count");
                            if (index >= 0) {
                                // Of all the sums read, only the day running count is stored on
                                // the result.
                                usage.dayRunCount = cursor.getInt(index);
                            }
                            index = cursor.getColumnIndex("week_count");
                            if (index >= 0) {
                                cursor.getInt(index);
                            }
                            index = cursor.getColumnIndex("month_count");
                            if (index >= 0) {
                                cursor.getInt(index);
                            }
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    throw new SQLiteException(e.getMessage());
                } finally {
                    if (cursor != null) {
                        cursor.deactivate();
                        cursor.close();
                    }
                }
                return usage;
            }
        }
    }

    /**
     * Returns the number of report rows for the package, taken from the cursor size, or 0 when
     * there are none.
     */
    public int countReports(String packageName) {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT _id FROM tbl_report_info WHERE package_name = ");
        sql.append(literal(packageName));
        String statement = sql.toString();
        Cursor cursor = null;
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                return cursor.getCount();
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Looks up a package name by row id. The id is a long, so it is appended without quotes. The
     * result is an empty string when no row matches.
     */
    public String getPackageNameById(long id) {
        String sql = "select package_name from tbl_package_info where _id= " + id;
        Cursor cursor = null;
        String packageName = "";
        try {
            cursor = this.query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("package_name");
                    if (index == -1) {
                        cursor.moveToNext();
                        continue;
                    }
                    packageName = cursor.getString(index);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return packageName;
    }

    /**
     * Lists every named package whose is_system_app equals the text '0'.
     */
    public ArrayList<String> listNonSystemPackages() {
        ArrayList<String> list = new ArrayList<String>();
        String sql = "select package_name from tbl_package_info where package_name is not null and is_system_app= '0'";
        Cursor cursor = null;
        try {
            cursor = this.query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("package_name");
                    if (index == -1) {
                        cursor.moveToNext();
                        continue;
                    }
                    list.add(cursor.getString(index));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    // Counts distinct permission types recorded for the app, less one.
    public int countPersonalPermissions(String packageName) {
        // Reads the distinct permission types stored for the package and returns their number
        // minus one, but never less than 0. For example, 4 distinct types return 3, 1 returns 0
        // and 0 returns 0.
        StringBuffer sql = new StringBuffer();
        sql.append("select distinct permission_type from tbl_personal_info where package_name= ");
        sql.append(literal(packageName));
        String statement = sql.toString();
        Cursor cursor = null;
        ArrayList<String> list = new ArrayList<String>();
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("permission_type");
                    if (index >= 0) {
                        list.add(cursor.getString(index));
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        // Because the distinct query collapses repeats, the size is already a count of types, not
        // of rows.
        int permissionNum = list.size();
        return permissionNum >= 1 ? permissionNum - 1 : permissionNum;
    }

    /**
     * Returns one Margins per permission type in the fixed set of ten. left holds the type and top
     * holds how many non-excluded packages have that type.
     */
    public ArrayList<Margins> listPermissionCounts() {
        // The union of constants supplies every type in the fixed set, so a type with no packages
        // still appears, with a NULL count from the outer join. The inner join counts distinct
        // package and type pairs, so a package listed twice for one type is counted once.
        String sql = "select c.permission_type as permission_type ,d.count as count from (select 300 permission_type union select 301 permission_type union select 302 permission_type union select 305 permission_type union select 307 permission_type union select 308 permission_type union select 309 permission_type union select 310 permission_type union select 311 permission_type union select 312 permission_type) c left outer join (SELECT b.permission_type as permission_type, count(*) as count  from tbl_package_info a ,(select  distinct package_name ,permission_type from  tbl_personal_info)  b where a.package_name =b.package_name and is_exclude= 0 and  permission_type in(300,301,302,305,307,308,309,310,311,312) group by permission_type order by permission_type) d on c.permission_type=d.permission_type  ";
        Cursor cursor = null;
        ArrayList<Margins> list = new ArrayList<Margins>();
        try {
            cursor = this.query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Margins categoryCount = new Margins();
                    int index = cursor.getColumnIndex("permission_type");
                    if (index >= 0) {
                        categoryCount.left = cursor.getInt(index);
                    }
                    index = cursor.getColumnIndex("count");
                    if (index >= 0) {
                        categoryCount.top = cursor.getInt(index);
                    }
                    list.add(categoryCount);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Lists non-excluded packages that have the given permission type, with the highest main type
     * (1 or 2) among their reports whose deal_report is 0 or 10. Rows are ordered by that main
     * type descending, then by last update descending.
     */
    public ArrayList<Task> listPermissionReports(int permissionType) {
        // permissionType is an int, so it is appended without escaping. The subquery labelled d
        // supplies each package's latest app_running_date, but only four values are copied to each
        // Task.
        String statement = new StringBuffer("select  e._id as _id ,e.app_title as app_title ,e.app_last_update_time as app_last_update_time, e.package_name as package_name  ,e.diagnosis_main_type as diagnosis_main_type ,e.app_running_date as app_running_date, f.permission_type as permission_type from ( select c._id,c.app_title,c.package_name,c.app_last_update_time,c.diagnosis_main_type ,d.app_running_date from (select a._id,a.app_title,a.app_last_update_time,a.package_name ,b.diagnosis_main_type from (SELECT _id,app_title ,app_last_update_time,package_name from tbl_package_info   where is_exclude=0)  a left outer join (SELECT package_name,max(diagnosis_main_type) as diagnosis_main_type FROM tbl_report_info  where deal_report in(0,10) and  package_name is not null and diagnosis_main_type in(1,2) group by package_name ) b on a.package_name =b.package_name) c left outer join (select max(app_running_date) as app_running_date,package_name from tbl_history_info group by package_name) d on c.package_name=d.package_name) e, (select distinct permission_type,package_name from tbl_personal_info where permission_type= ")
                .append(permissionType)
                .append(" ) f where e.package_name=f.package_name order by diagnosis_main_type desc, app_last_update_time desc ")
                .toString();
        Cursor cursor = null;
        ArrayList<Task> list = new ArrayList<Task>();
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Task permissionCount = new Task();
                    int index = cursor.getColumnIndex("_id");
                    if (index >= 0) {
                        permissionCount.start = cursor.getLong(index);
                    }
                    index = cursor.getColumnIndex("package_name");
                    if (index >= 0) {
                        permissionCount.label = cursor.getString(index);
                    }
                    index = cursor.getColumnIndex("permission_type");
                    if (index >= 0) {
                        permissionCount.priority = cursor.getInt(index);
                    }
                    index = cursor.getColumnIndex("app_title");
                    if (index >= 0) {
                        permissionCount.color = cursor.getString(index);
                    }
                    index = cursor.getColumnIndex("app_last_update_time");
                    if (index >= 0) {
                        cursor.getLong(index);
                    }
                    index = cursor.getColumnIndex("diagnosis_main_type");
                    if (index >= 0) {
                        permissionCount.retryCount = cursor.getInt(index);
                    }
                    index = cursor.getColumnIndex("app_running_date");
                    if (index >= 0) {
                        cursor.getString(index);
                    }
                    list.add(permissionCount);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    // Groups permission counts by permission type; a new list is started for each type not yet in the map.
    public TreeMap<String, ArrayList<Margins>> getPermissionReportMap() {
        // Builds rows of (count, permission type, main type, package). For each fixed type, only
        // non-excluded packages whose highest reported main type is 1 or 2 are grouped by type and
        // main type, with the row count in column 0.
        String sql = "select count(*) as count ,e.permission_type as permission_type, f.diagnosis_main_type as diagnosis_main_type ,f.package_name as package_name from (select 300 permission_type union select 301 permission_type union select 302 permission_type union select 305 permission_type union select 307 permission_type union select 308 permission_type union select 309 permission_type union select 310 permission_type union select 311 permission_type union select 312 permission_type) e left outer join  (select  diagnosis_main_type,d.permission_type ,d.package_name from (select *from (select _id,app_title ,package_name from tbl_package_info where is_exclude=0 ) a, (select package_name,max(diagnosis_main_type) as diagnosis_main_type FROM tbl_report_info   where deal_report in(0,10) and  package_name is not null and diagnosis_main_type in(1,2) group by package_name order by diagnosis_main_type ) b where a.package_name =b.package_name) c, (select distinct permission_type,package_name from tbl_personal_info ) d where c.package_name=d.package_name order by d.permission_type) f on e.permission_type= f.permission_type group by e.permission_type,f.diagnosis_main_type ";
        Cursor cursor = null;
        ArrayList<Margins> list = null;
        TreeMap<String, ArrayList<Margins>> treeMap = new TreeMap<String, ArrayList<Margins>>();
        try {
            cursor = this.query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Margins permissionCount = new Margins();
                    int index = cursor.getColumnIndex("permission_type");
                    // The column is read before its index is checked. A type that comes back NULL
                    // is skipped.
                    String permissionType = cursor.getString(index);
                    if (permissionType == null) {
                        cursor.moveToNext();
                        continue;
                    }
                    // A fresh list starts only when the map has no entry for this type yet.
                    // Otherwise the list from the previous row is reused, so rows of one type must
                    // arrive consecutively to share a list.
                    if (index >= 0 && treeMap.get(permissionType) == null) {
                        list = new ArrayList<Margins>();
                    }
                    if (list == null) {
                        cursor.moveToNext();
                        continue;
                    }
                    index = cursor.getColumnIndex("diagnosis_main_type");
                    if (index >= 0) {
                        int mainType = cursor.getInt(index);
                        if (mainType == 1) {
                            // Column 0 is count(*), and it goes into the field for the row's main
                            // type. For example, a group with type 301, main type 2 and count 4
                            // sets mainTypeTwoCount to 4 and leaves mainTypeOneCount at 0.
                            permissionCount.mainTypeOneCount = cursor.getInt(0);
                        } else if (mainType == 2) {
                            permissionCount.mainTypeTwoCount = cursor.getInt(0);
                        } else {
                            permissionCount.mainTypeOneCount = 0;
                            permissionCount.mainTypeTwoCount = 0;
                        }
                        permissionCount.mainType = mainType;
                    }
                    index = cursor.getColumnIndex("package_name");
                    if (index >= 0) {
                        String appname = cursor.getString(index);
                        // A group with no matching package comes from the outer join with a NULL
                        // package. It is skipped, so types with no packages get no map entry.
                        if (appname == null) {
                            cursor.moveToNext();
                            continue;
                        }
                        permissionCount.packageName = appname;
                    }
                    index = cursor.getColumnIndex("permission_type");
                    if (index >= 0) {
                        list.add(permissionCount);
                        permissionType = cursor.getString(index);
                        if (permissionType != null) {
                            // The same list is put back under its type after each addition.
                            // TreeMap orders the keys as strings, which gives numeric order for
                            // these three-digit types.
                            treeMap.put(permissionType, list);
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return treeMap;
    }

    /**
     * A null argument deletes rows whose package_name is NULL. Any other value deletes rows by
     * file_name.
     */
    public void deletePackage(String fileName) {
        StringBuffer sql = new StringBuffer();
        if (fileName == null) {
            sql.append("delete from tbl_package_info WHERE package_name is ?");
            String statement = sql.toString();
            String params[] = {null};
            this.runDelete(statement, params);
        } else {
            sql.append("delete from tbl_package_info WHERE file_name = ?");
            String statement = sql.toString();
            String params[] = {fileName};
            this.runDelete(statement, params);
        }
    }

    /**
     * Reverse lookup of getFileName: returns the package_name of the first row with this file, an
     * empty string when there is none, or null when the stored name is NULL.
     */
    public String getPackageNameByFile(String filename) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("select package_name from tbl_package_info WHERE file_name = ");
        buffer.append(literal(filename));
        String sql = buffer.toString();
        Cursor cursor = null;
        String result = "";
        try {
            cursor = this.query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(0);
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return result;
    }

    // The mapping code picks the matched column: 10 for monitor_etc2, 7 for file_name, else monitor_etc1.
    public long findReportIdByMapping(String value, int isAppMapping, int mappingCode) {
        // Finds a live report with the given mapping flag: deal_report is 0, 4, 5, 6, 7 or 10 and
        // deal_report_no_mapping is 0. If several match, the _id of the last row read is returned,
        // and 0 when none match.
        StringBuffer sql = new StringBuffer();
        sql.append("select _id from tbl_report_info where is_app_mapping= ");
        sql.append(isAppMapping);
        sql.append(" and  deal_report in(  0,4,5,6,7,10) and  deal_report_no_mapping=  0  and ");
        // For example, mappingCode 10 with value "abc" matches monitor_etc2 = 'abc', and
        // mappingCode 3 matches monitor_etc1.
        if (mappingCode == 10) {
            sql.append(" monitor_etc2= ");
        } else if (mappingCode == 7) {
            sql.append(" file_name= ");
        } else {
            sql.append(" monitor_etc1= ");
        }
        sql.append(literal(value));
        String statement = sql.toString();
        Cursor cursor = null;
        int reportId = 0;
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("_id");
                    if (index == -1) {
                        cursor.moveToNext();
                        continue;
                    }
                    reportId = cursor.getInt(index);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return reportId;
    }

    /**
     * A null argument deletes reports whose package_name is NULL. A non-null argument is matched
     * against detect_app_name, not against package_name.
     */
    public void deleteReportByName(String pack) {
        StringBuffer sql = new StringBuffer();
        if (pack == null) {
            sql.append("delete from tbl_report_info WHERE package_name is ?");
            String statement = sql.toString();
            String params[] = {null};
            this.runDelete(statement, params);
        } else {
            sql.append("delete from tbl_report_info WHERE detect_app_name = ?");
            String statement = sql.toString();
            String params[] = {pack};
            this.runDelete(statement, params);
        }
    }

    /**
     * Returns the full report for one id, mapped by cursorToReport, or null when no row matches.
     */
    public AlertInfo getReportById(long id) {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT * FROM tbl_report_info");
        sql.append(" WHERE _id = " + id);
        String statement = sql.toString();
        Cursor cursor = null;
        AlertInfo alertInfo = null;
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("_id");
                    if (index == -1) {
                        cursor.moveToNext();
                        continue;
                    }
                    alertInfo = cursorToReport(cursor);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return alertInfo;
    }

    /**
     * Picks the reports whose diagnosis_time equals the newest time among reports with deal_report
     * 0 or 10, deal_report_no_mapping 0, monitor_etc3 not 100 and a positive event_type.
     */
    public AlertInfo getLatestReport() {
        StringBuffer sql = new StringBuffer();
        // The outer query filters only on diagnosis_time, so any row that shares that time
        // qualifies. When there are several, the last one read is returned.
        sql.append("SELECT *FROM tbl_report_info as a  WHERE a.diagnosis_time =(SELECT MAX(b.diagnosis_time) FROM tbl_report_info b where ");
        sql.append(" b.deal_report in(0,10)  and deal_report_no_mapping=0 and monitor_etc3<>100 and ");
        sql.append("b.event_type>0) ");
        String statement = sql.toString();
        Cursor cursor = null;
        AlertInfo alertInfo = null;
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("_id");
                    if (index == -1) {
                        cursor.moveToNext();
                        continue;
                    }
                    alertInfo = cursorToReport(cursor);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return alertInfo;
    }

    /**
     * Counts reports that are live (deal_report 0 or 10, no mapping flag, monitor_etc3 not 100)
     * and whose event_type is in the listed set. The count comes from the cursor size.
     */
    public int countActiveReports() {
        String sql = "SELECT _id FROM tbl_report_info WHERE deal_report in( 0,10)  and deal_report_no_mapping =  0  and monitor_etc3 <>  100  and event_type in( 1 , 2 , 3 , 4 , 5 , 7 , 8 , 10 , 11 , 14 , 15 , 12 ) ";
        Cursor cursor = null;
        try {
            cursor = this.query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                return cursor.getCount();
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Returns one LevelRecord for each of the six fixed ad-network categories. label holds the
     * category name and level holds how many non-excluded packages carry it.
     */
    public ArrayList<LevelRecord> getAdNetworkCounts() {
        StringBuffer sql = new StringBuffer();
        sql.append("select c.ad_network_category as ad_network_category ,d.count as count from ");
        sql.append("(select 'ads' ad_network_category union select 'Push' ad_network_category union select 'Icon' ");
        sql.append("ad_network_category union select 'Bookmark' ad_network_category union select 'Homepage' ad_network_category union select 'Dialer' ad_network_category)");
        sql.append(" c left outer join (SELECT b.ad_network_category as ad_network_category, count(*) as count  from tbl_package_info a ,(select  distinct package_name ,");
        sql.append("ad_network_category from  tbl_adnetwork_info)  b where a.package_name =b.package_name and is_exclude= 0 and  ad_network_category in('ads','Push','Icon','Bookmark','Homepage','Dialer') ");
        sql.append("group by ad_network_category order by ad_network_category) d on c.ad_network_category=d.ad_network_category  ");
        String sql2 = sql.toString();
        Cursor cursor = null;
        ArrayList<LevelRecord> list2 = new ArrayList<LevelRecord>();
        ArrayList<LevelRecord> list = new ArrayList<LevelRecord>();
        try {
            cursor = this.query(sql2);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LevelRecord categoryCount = new LevelRecord();
                    int index = cursor.getColumnIndex("ad_network_category");
                    if (index >= 0) {
                        categoryCount.label = cursor.getString(index);
                    }
                    index = cursor.getColumnIndex("count");
                    if (index >= 0) {
                        categoryCount.level = cursor.getInt(index);
                    }
                    list2.add(categoryCount);
                    cursor.moveToNext();
                }
                // Rearranges the categories into display order.
                list.add(0, list2.get(5));
                // The six query rows are reordered by fixed positions: rows 5, 4, 3, 0, 2 and 1
                // become positions 0 to 5. Fewer than six rows makes get throw
                // IndexOutOfBoundsException, which is rethrown as SQLiteException. When the query
                // returns nothing, the list stays empty.
                list.add(1, list2.get(4));
                list.add(2, list2.get(3));
                list.add(3, list2.get(0));
                list.add(4, list2.get(2));
                list.add(5, list2.get(1));
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Counts rows with a package name when isUriString is 0, and rows with a file name for any
     * other value.
     */
    public int countPackages(int isUriString) {
        StringBuffer sql = new StringBuffer();
        boolean uriNull = isUriString == 0;
        sql.append("select count(*) from tbl_package_info where ");
        if (uriNull) {
            sql.append("package_name is not null");
        } else {
            sql.append("file_name is not null");
        }
        String statement = sql.toString();
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns the distinct ad-network names recorded for the package. Each row also has its
     * package_name column checked, and that value is appended when the column is present and
     * non-null.
     */
    public ArrayList<String> listAdNetworkNames(String packageName) {
        StringBuffer sql = new StringBuffer();
        sql.append("select distinct ad_network_name from tbl_adnetwork_info where package_name= ");
        sql.append(literal(packageName));
        String sql2 = sql.toString();
        Cursor cursor = null;
        ArrayList<String> list = new ArrayList<String>();
        try {
            cursor = this.query(sql2);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("ad_network_name");
                    if (index >= 0) {
                        list.add(cursor.getString(index));
                    }
                    String appended = null;
                    index = cursor.getColumnIndex("package_name");
                    if (index >= 0) {
                        appended = cursor.getString(index);
                    }
                    if (appended != null) {
                        list.add(appended);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    // A filter of 0 counts only reports that carry a package name.
    public int countDetectedApps(int subType, int filter) {
        // Counts distinct detected app names among reports with the listed event types,
        // deal_report 0 or 10, and the given sub type. Any filter other than 0 also counts reports
        // without a package name.
        StringBuffer sql = new StringBuffer("SELECT count(DISTINCT(detect_app_name)) AS count FROM tbl_report_info WHERE event_type in(0,1,14,15,17,19,21) ");
        if (filter == 0) {
            sql.append("AND package_name is not null ");
        }
        // The sub type is an int appended directly after the shared conditions, which completes
        // the statement.
        String statement = sql.append("AND deal_report in(0,10) AND diagnosis_sub_type = ").append(subType).toString();
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("count");
                    if (index == -1) {
                        cursor.moveToNext();
                        continue;
                    }
                    count = cursor.getInt(index);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Lists non-excluded packages that carry the given category, ordered by highest report main
     * type and then by last update. The fields are used as they are named: timestamp is the row
     * _id, title is the package, url is the app title and count is the main type.
     */
    public ArrayList<TransferRecord> listAdNetworkReports(String category) {
        String statement = "select  e._id as _id ,e.app_title as app_title ,e.app_last_update_time as app_last_update_time, e.package_name as package_name  ,e.diagnosis_main_type as diagnosis_main_type ,e.app_running_date as app_running_date, f.ad_network_name as ad_network_name,f.ad_network_category as ad_network_category from ( select c._id,c.app_title,c.package_name,c.app_last_update_time,c.diagnosis_main_type ,d.app_running_date from (select a._id,a.app_title,a.app_last_update_time,a.package_name ,b.diagnosis_main_type from (SELECT _id,app_title ,app_last_update_time,package_name from tbl_package_info   where is_exclude=0)  a left outer join (SELECT package_name,max(diagnosis_main_type) as diagnosis_main_type FROM tbl_report_info  where deal_report in(0,10) and  package_name is not null and diagnosis_main_type in(1,2) group by package_name ) b on a.package_name =b.package_name) c left outer join (select max(app_running_date) as app_running_date,package_name from tbl_history_info group by package_name) d on c.package_name=d.package_name) e, (select distinct ad_network_name,ad_network_category,package_name from tbl_adnetwork_info where ad_network_category= "
                + literal(category)
                + " ) f where e.package_name=f.package_name order by diagnosis_main_type desc, app_last_update_time desc ";
        Cursor cursor = null;
        ArrayList<TransferRecord> list = new ArrayList<TransferRecord>();
        // These hold the package of the last row added and the package of the row being read,
        // which are used to collapse runs of the same package.
        String previous = null;
        String pack = null;
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TransferRecord adNetwork = new TransferRecord();
                    int index = cursor.getColumnIndex("_id");
                    if (index >= 0) {
                        adNetwork.timestamp = cursor.getLong(index);
                    }
                    index = cursor.getColumnIndex("package_name");
                    if (index >= 0) {
                        adNetwork.title = cursor.getString(index);
                        pack = cursor.getString(index);
                    }
                    index = cursor.getColumnIndex("ad_network_category");
                    if (index >= 0) {
                        cursor.getString(index);
                    }
                    index = cursor.getColumnIndex("app_title");
                    if (index >= 0) {
                        adNetwork.url = cursor.getString(index);
                    }
                    index = cursor.getColumnIndex("app_last_update_time");
                    if (index >= 0) {
                        cursor.getLong(index);
                    }
                    index = cursor.getColumnIndex("diagnosis_main_type");
                    if (index >= 0) {
                        adNetwork.count = cursor.getInt(index);
                    }
                    index = cursor.getColumnIndex("app_running_date");
                    if (index >= 0) {
                        cursor.getString(index);
                    }
                    // Consecutive rows of the same package are added once.
                    if (previous == null || pack == null || !pack.equalsIgnoreCase(previous)) {
                        list.add(adNetwork);
                        previous = adNetwork.title;
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    // Groups ad network counts by category; a new list is started for each category not yet in the map.
    public TreeMap<String, ArrayList<LevelRecord>> getAdNetworkReportMap() {
        // The same grouping as getPermissionReportMap, keyed by the six fixed ad-network
        // categories. Column 0 holds the count per category and main type. A list is reused across
        // consecutive rows of one category, and groups without a package are dropped.
        String sqlString = "select count(*) as count ,e.ad_network_category as ad_network_category, f.diagnosis_main_type as diagnosis_main_type ,f.package_name as package_name from (select 'ads' ad_network_category union select 'Push' ad_network_category union select 'Icon' ad_network_category union select 'Bookmark' ad_network_category union select 'Homepage' ad_network_category union select 'Dialer' ad_network_category) e left outer join  (select  diagnosis_main_type,d.ad_network_category ,d.package_name from (select *from (select _id,app_title ,package_name from tbl_package_info where is_exclude=0 ) a, (select package_name,max(diagnosis_main_type) as diagnosis_main_type FROM tbl_report_info   where deal_report in(0,10) and  package_name is not null and diagnosis_main_type in(1,2) group by package_name order by diagnosis_main_type ) b where a.package_name =b.package_name) c, (select distinct ad_network_category,package_name from tbl_adnetwork_info ) d where c.package_name=d.package_name order by d.ad_network_category) f on e.ad_network_category= f.ad_network_category group by e.ad_network_category,f.diagnosis_main_type ";
        Cursor cursor = null;
        ArrayList<LevelRecord> list = null;
        TreeMap<String, ArrayList<LevelRecord>> treeMap = new TreeMap<String, ArrayList<LevelRecord>>();
        try {
            cursor = this.query(sqlString);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LevelRecord adNetworksSectionData = new LevelRecord();
                    int index = cursor.getColumnIndex("ad_network_category");
                    String adNetworkCategory = cursor.getString(index);
                    if (adNetworkCategory == null) {
                        cursor.moveToNext();
                        continue;
                    }
                    if (index >= 0 && treeMap.get(adNetworkCategory) == null) {
                        list = new ArrayList<LevelRecord>();
                    }
                    if (list == null) {
                        cursor.moveToNext();
                        continue;
                    }
                    index = cursor.getColumnIndex("diagnosis_main_type");
                    if (index >= 0) {
                        int mainType = cursor.getInt(index);
                        if (mainType == 1) {
                            adNetworksSectionData.mainTypeOneCount = cursor.getInt(0);
                        } else if (mainType == 2) {
                            adNetworksSectionData.mainTypeTwoCount = cursor.getInt(0);
                        } else {
                            adNetworksSectionData.mainTypeOneCount = 0;
                            adNetworksSectionData.mainTypeTwoCount = 0;
                        }
                        adNetworksSectionData.mainType = mainType;
                    }
                    index = cursor.getColumnIndex("package_name");
                    if (index >= 0) {
                        String appname = cursor.getString(index);
                        if (appname == null) {
                            cursor.moveToNext();
                            continue;
                        }
                        adNetworksSectionData.packageName = appname;
                    }
                    index = cursor.getColumnIndex("ad_network_category");
                    if (index >= 0) {
                        list.add(adNetworksSectionData);
                        adNetworkCategory = cursor.getString(index);
                        if (adNetworkCategory != null) {
                            treeMap.put(adNetworkCategory, list);
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return treeMap;
    }

    /**
     * Lists sub type 3 and 4 reports with event_type 0, 14 or 15 and deal_report 0, 7 or 10. Sub
     * type 3 comes before 4, and within each sub type newer diagnosis_time comes first. When
     * isPackageName is true, rows without a package name are left out.
     */
    public ArrayList<Notice> listPendingReports(boolean isPackageName) {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT _id, package_name, detect_app_name, monitor_etc1, diagnosis_sub_type FROM tbl_report_info WHERE diagnosis_sub_type in (3,4) ");
        sql.append("AND event_type in (0,14,15) AND deal_report in(0,7,10) ");
        if (isPackageName) {
            sql.append("AND package_name is not null ");
        }
        sql.append("ORDER BY diagnosis_sub_type ASC, diagnosis_time DESC");
        String statement = sql.toString();
        Cursor cursor = null;
        ArrayList<Notice> list = new ArrayList<Notice>();
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("_id");
                    if (index == -1) {
                        cursor.moveToNext();
                        continue;
                    }
                    // countExcluded runs one extra query per row and drops reports whose package
                    // is excluded. A NULL package name is looked up as the text 'null' (see
                    // literal).
                    if (countExcluded(cursor.getString(cursor.getColumnIndex("package_name"))) == 0) {
                        list.add(cursorToSubTypeReport(cursor));
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Lists every distinct package name present in tbl_adnetwork_info. A NULL name comes back as a
     * null entry.
     */
    public ArrayList<String> listAdNetworkPackages() {
        String sql = "select distinct package_name from tbl_adnetwork_info";
        Cursor cursor = null;
        ArrayList<String> list = new ArrayList<String>();
        try {
            cursor = this.query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("package_name");
                    if (index == -1) {
                        cursor.moveToNext();
                        continue;
                    }
                    list.add(cursor.getString(index));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the stored signature for the package's first row, or an empty string when there is
     * no row.
     */
    public String getSignature(String packageName) {
        StringBuffer sql = new StringBuffer();
        sql.append("select signature from tbl_package_info WHERE package_name = ");
        sql.append(literal(packageName));
        String statement = sql.toString();
        Cursor cursor = null;
        String signatureKey = "";
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                signatureKey = cursor.getString(0);
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return signatureKey;
    }

    /**
     * Lists the distinct non-null package names that have personal-permission rows.
     */
    public ArrayList<String> listPersonalPackages() {
        String sql = "select distinct package_name from tbl_personal_info where package_name is not null";
        Cursor cursor = null;
        ArrayList<String> list = new ArrayList<String>();
        try {
            cursor = this.query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int id = cursor.getColumnIndex("package_name");
                    if (id == -1) {
                        cursor.moveToNext();
                        continue;
                    }
                    list.add(cursor.getString(id));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns vendor_name from the newest row for this MAC, by highest _id. Unlike the other
     * single-value lookups, it returns null rather than an empty string when there is no match.
     */
    public String getVendorName(String mac) {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT vendor_name FROM tbl_wifi_mac_info WHERE mac = ");
        sb.append(literal(mac));
        sb.append(" order by _id desc limit 1");
        String sql = sb.toString();
        Cursor cursor = null;
        String nameVendor = null;
        try {
            cursor = this.query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                nameVendor = cursor.getString(0);
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return nameVendor;
    }

    /**
     * When isHistory is 0, returns live reports (deal_report 0 or 10, no mapping flag,
     * monitor_etc3 0), newest diagnosis first and ties broken by event_type. Any other value
     * returns the history set, ordered by deal_report_time descending.
     */
    public ArrayList<AlertInfo> listReports(int isHistory) {
        StringBuffer sql = new StringBuffer();
        if (isHistory == 0) {
            sql.append("SELECT * FROM tbl_report_info WHERE (deal_report in(0,10) and deal_report_no_mapping=0)  and monitor_etc3=0  order by diagnosis_time desc ,event_type asc");
        } else {
            // Because AND binds tighter than OR, monitor_etc3 = 100 alone qualifies a row. The
            // UNION then adds every event_type 6 and 9 row and removes rows that would appear
            // twice.
            sql.append(" select *from( select * from tbl_report_info WHERE ((deal_report<>0 and deal_report<>10) or deal_report_no_mapping<>0) and event_type<> 0 and (event_type<>6 or event_type<>9) or monitor_etc3=100 union select *from tbl_report_info where event_type in(6 ,  9 ) )  order by deal_report_time desc");
        }
        String statement = sql.toString();
        Cursor cursor = null;
        ArrayList<AlertInfo> list = new ArrayList<AlertInfo>();
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("package_name");
                    if (index == -1) {
                        cursor.moveToNext();
                        continue;
                    }
                    list.add(cursorToReport(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns up to 300 scan-history rows, highest _id first.
     */
    public ArrayList<ScanHistory> listScanHistory() {
        ArrayList<ScanHistory> list = new ArrayList<ScanHistory>();
        Cursor cursor = null;
        try {
            cursor = this.query("SELECT * FROM tbl_scan_history_info order by _id desc limit 300");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (cursor.getColumnIndex("_id") == -1) {
                        cursor.moveToNext();
                        continue;
                    }
                    list.add(cursorToScanHistory(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    // Entries with status 1 get a report row if none exists; other entries have their existing rows deleted.
    public void insertDiagnosisReports(ArrayList list) {
        // An exception from any entry ends the loop and is swallowed, so entries after the failing
        // one are not processed.
        try {
            Iterator keyWord = list.iterator();
            while (keyWord.hasNext()) {
                KeyValue temp = (KeyValue) keyWord.next();
                // The existing rows are those matched by findExcludedReportIds: main type 2, sub
                // type 4 and deal_report 0, 7 or 10 for this package.
                ArrayList<Integer> monitor = this.findExcludedReportIds(temp);
                if (monitor.size() > 0) {
                    // Status 1 with existing rows leaves them as they are and adds none. For
                    // example, an entry with status 1 and two matching rows causes no change,
                    // while status 0 with two matching rows deletes both.
                    if (temp.status == 1) continue;
                    Iterator<Integer> iterator = monitor.iterator();
                    while (iterator.hasNext()) {
                        int id = iterator.next().intValue();
                        String cleanstr = Long.toString(id);
                        String[] args = new String[]{cleanstr};
                        ((SQLiteDatabase) this.database).execSQL("delete from tbl_report_info where _id = ?", args);
                    }
                    continue;
                }
                // With no existing rows, only status 1 adds one. Status 0 with no rows does
                // nothing.
                if (temp.status != 1) continue;
                ContentValues values = new ContentValues();
                values.put("package_name", temp.packageName);
                values.put("diagnosis_main_type", Integer.valueOf(2));
                values.put("diagnosis_sub_type", Integer.valueOf(4));
                values.put("deal_report", Integer.valueOf(0));
                values.put("deal_report_time", Integer.valueOf(0));
                // The new row gets main type 2 and sub type 4, which are the values
                // findExcludedReportIds looks for, so a later call with the same entry finds it.
                // diagnosis_time is stored as a millisecond string.
                values.put("diagnosis_time", Long.toString(System.currentTimeMillis()));
                values.put("event_type", Integer.valueOf(0));
                values.put("event_name", "");
                values.put("noti_message", "");
                values.put("noti_description", "");
                values.put("is_app_mapping", Integer.valueOf(0));
                values.put("delete_type", Integer.valueOf(0));
                values.put("monitor_etc1", "");
                values.put("detect_app_name", temp.detectAppName);
                ((SQLiteDatabase) this.database).insert("tbl_report_info", null, values);
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Returns apk_sha256 for the package's first row, or an empty string when there is no row.
     */
    public String getApkSha256(String packageName) {
        String apkSha256Sql = "select apk_sha256 from tbl_package_info WHERE package_name = " + literal(packageName);
        Cursor cursor = null;
        String apkSha256String = "";
        try {
            cursor = this.query(apkSha256Sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                apkSha256String = cursor.getString(0);
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return apkSha256String;
    }

    /**
     * Inserts a sub type 3 report for the contact with the current time as diagnosis_time.
     * Failures are swallowed.
     */
    public void insertDiagnosisRow(Contact contact, String eventName) {
        try {
            ContentValues values = new ContentValues();
            values.put("package_name", contact.packageName);
            values.put("diagnosis_main_type", Integer.valueOf(2));
            values.put("diagnosis_sub_type", Integer.valueOf(3));
            // An excluded package gets deal_report 7 instead of 0, so the row is stored but does
            // not match queries that take only 0 and 10.
            if (this.countExcluded(contact.packageName) == 0) {
                values.put("deal_report", Integer.valueOf(0));
            } else {
                values.put("deal_report", Integer.valueOf(7));
            }
            values.put("deal_report_time", Integer.valueOf(0));
            values.put("diagnosis_time", Long.toString(System.currentTimeMillis()));
            values.put("event_type", Integer.valueOf(contact.eventType));
            values.put("event_name", eventName);
            values.put("noti_message", "");
            values.put("noti_description", "");
            values.put("is_app_mapping", Integer.valueOf(0));
            values.put("delete_type", Integer.valueOf(0));
            values.put("monitor_etc1", contact.monitorValue);
            // appName is preferred only when both the package name and appName are non-empty;
            // otherwise detectAppName is stored. For example, with package "p", appName "" and
            // detectAppName "d", the stored value is "d".
            String str = contact.packageName;
            if ((str != null) && (!"".equals(str))) {
                str = contact.appName;
                if ((str != null) && (!"".equals(str))) {
                    values.put("detect_app_name", contact.appName);
                } else {
                    values.put("detect_app_name", contact.detectAppName);
                }
            } else {
                values.put("detect_app_name", contact.detectAppName);
            }
            ((SQLiteDatabase) this.database).insert("tbl_report_info", null, values);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * The same as listAdNetworkNames, with the rows also limited to one ad_network_category.
     */
    public ArrayList<String> listAdNetworkNamesByCategory(String packageName, String categoryName) {
        StringBuffer sql = new StringBuffer();
        sql.append("select distinct ad_network_name from tbl_adnetwork_info");
        sql.append(" where ");
        sql.append("package_name= ");
        sql.append(literal(packageName));
        sql.append(" and ");
        sql.append("ad_network_category= ");
        sql.append(literal(categoryName));
        String statement = sql.toString();
        Cursor cursor = null;
        ArrayList<String> list = new ArrayList<String>();
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("ad_network_name");
                    if (index >= 0) {
                        list.add(cursor.getString(index));
                    }
                    String temp = null;
                    index = cursor.getColumnIndex("package_name");
                    if (index >= 0) {
                        temp = cursor.getString(index);
                    }
                    if (temp != null) {
                        list.add(temp);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    /**
     * The insert statement is opened per call and closed in finally. Insert failures are printed
     * and swallowed.
     */
    public void insertNetworkUsageRecord(NetworkUsage networkUsage1) {
        SqliteStatement statement = new SqliteStatement((SQLiteDatabase) database, "tbl_network_usage_info");
        SQLiteDatabase database = (SQLiteDatabase) this.database;
        NetworkUsageIndex networkUsageIndex;
        // The column positions are looked up once per process under the class lock, and every
        // later call reuses the cached holder.
        synchronized (NetworkUsageIndex.class) {
            if (NetworkUsageIndex.instance == null) {
                NetworkUsageIndex networkUsageIndex1 = new NetworkUsageIndex();
                DatabaseUtils.InsertHelper sqliteStatement = new SqliteStatement(database, "tbl_network_usage_info");
                networkUsageIndex1.packageNameColumn = sqliteStatement.getColumnIndex("package_name");
                networkUsageIndex1.usageDateColumn = sqliteStatement.getColumnIndex("app_usage_date");
                networkUsageIndex1.networkUsageColumn = sqliteStatement.getColumnIndex("app_network_usage");
                NetworkUsageIndex.instance = networkUsageIndex1;
            }
            networkUsageIndex = NetworkUsageIndex.instance;
        }
        try {
            insertNetworkUsageRow(statement, networkUsageIndex, networkUsage1);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            statement.close();
        }
    }

    /**
     * Left-joins the six fixed categories to those the package actually has and keeps only the
     * matches. The result therefore lists just the package's own categories, each with the package
     * name.
     */
    public ArrayList<ErrorInfo> listAllAdNetworkCategories(String packageName) {
        StringBuffer sql = new StringBuffer();
        sql.append("select distinct a.ad_network_category ad_network_category ,b.package_name package_name  from ");
        sql.append("(select 'ads' ad_network_category union select 'Push' ad_network_category union select 'Icon' ");
        sql.append("ad_network_category union select 'Bookmark' ad_network_category union select 'Homepage' ad_network_category union select 'Dialer' ad_network_category \t) a ");
        sql.append(" left outer join (select distinct ad_network_category,package_name from tbl_adnetwork_info where package_name= ");
        sql.append(literal(packageName));
        sql.append(" order by ad_network_category) b on a.ad_network_category=b.ad_network_category ");
        String statement = sql.toString();
        Cursor cursor = null;
        ArrayList<ErrorInfo> list = new ArrayList<ErrorInfo>();
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    int index = cursor.getColumnIndex("ad_network_category");
                    if (index >= 0) {
                        errorInfo.category = cursor.getString(index);
                    }
                    String temp = null;
                    index = cursor.getColumnIndex("package_name");
                    if (index >= 0) {
                        temp = cursor.getString(index);
                    }
                    // A NULL package_name means the category did not join for this package, so it
                    // is not added.
                    if (temp != null) {
                        errorInfo.packageName = temp;
                        list.add(errorInfo);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    // Returns 0 when the file or package is already stored and -1 when the insert fails.
    public long insertPackageRecord(PackageRecord packageInfo) {
        // A file name that is already stored returns 0 without inserting anything.
        String fileName = packageInfo.fileName;
        if (fileName != null) {
            StringBuffer sql = new StringBuffer();
            sql.append("select  'x' from tbl_package_info where file_name= ");
            sql.append(literal(fileName));
            sql.append(" limit 1");
            String statement = sql.toString();
            Cursor cursor = null;
            int count = 0;
            try {
                cursor = this.query(statement);
                if (cursor != null && cursor.getCount() > 0) {
                    count = 1;
                }
            } catch (Exception e) {
                throw new SQLiteException(e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.deactivate();
                    cursor.close();
                }
            }
            if (count == 1) {
                return 0L;
            }
        }

        // Next, a package name that is already stored also returns 0. A record with neither name
        // set goes straight to the insert.
        String packageName = packageInfo.packageName;
        if ((packageName != null) && this.hasPackageInfo(packageName)) {
            return 0L;
        }
        SqliteStatement sqliteStatement = new SqliteStatement((SQLiteDatabase) database, "tbl_package_info");
        SQLiteDatabase database = (SQLiteDatabase) this.database;
        PackageInsertIndex packageInsertIndex;
        // The column-index holder is built once from this database under the class lock and reused
        // by every instance after that.
        synchronized (PackageInsertIndex.class) {
            if (PackageInsertIndex.instance == null) {
                PackageInsertIndex.instance = new PackageInsertIndex(database);
            }
            packageInsertIndex = PackageInsertIndex.instance;
        }
        try {
            // Returns the new row id, or -1 if InsertHelper reports failure.
            return insertPackageRow(sqliteStatement, packageInsertIndex, packageInfo);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqliteStatement.close();
        }
        // Reached only when insertPackageRow throws; the exception is printed and -1 is returned.
        return -1L;
    }

    /**
     * Loads the package record and attaches, for each event type and sub type pair, the report
     * with the latest diagnosis_time among those with deal_report 0, 7 or 10.
     */
    public PackageRecord getReportsWithDetails(Context context, String packageName) {
        String statement = "select _id, package_name, diagnosis_main_type, diagnosis_sub_type, monitor_etc1, deal_report_time, max(diagnosis_time) as diagnosis_time, event_type, event_name, deal_report from "
                + " tbl_report_info where package_name= "
                + literal(packageName)
                + " and deal_report in(0,7,10) group by event_type,diagnosis_sub_type";
        Cursor cursor = null;
        // A null context or name returns null before any query runs.
        if ((context == null) || (packageName == null)) {
            return null;
        }
        // A second store is opened through the context to read the package row. A package with no
        // row returns null without reading reports.
        AppDataStore db = new AppDataStore(context);
        PackageRecord packageRecord = db.getPackageInfo(packageName);
        if (packageRecord == null) {
            return null;
        }
        ArrayList<AlertInfo> logs = new ArrayList<AlertInfo>();
        try {
            cursor = query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    AlertInfo log = new AlertInfo();
                    int index = cursor.getColumnIndex("_id");
                    if (index >= 0) {
                        log.id = cursor.getLong(index);
                    }
                    index = cursor.getColumnIndex("package_name");
                    if (index >= 0) {
                        log.packageName = cursor.getString(index);
                    }
                    index = cursor.getColumnIndex("diagnosis_main_type");
                    if (index >= 0) {
                        log.mainType = cursor.getInt(index);
                    }
                    index = cursor.getColumnIndex("diagnosis_sub_type");
                    if (index >= 0) {
                        log.subType = cursor.getInt(index);
                    }
                    index = cursor.getColumnIndex("monitor_etc1");
                    if (index >= 0) {
                        log.firstValue = cursor.getString(index);
                    }
                    // monitor_etc2, file_name and detect_app_name are not in the select list, so
                    // these lookups find no column and the fields keep their defaults.
                    index = cursor.getColumnIndex("monitor_etc2");
                    if (index >= 0) {
                        log.secondValue = cursor.getString(index);
                    }
                    index = cursor.getColumnIndex("file_name");
                    if (index >= 0) {
                        log.fileName = cursor.getString(index);
                    }
                    index = cursor.getColumnIndex("deal_report");
                    if (index >= 0) {
                        log.actionType = cursor.getInt(index);
                    }
                    index = cursor.getColumnIndex("deal_report_time");
                    if (index >= 0) {
                        log.dealReportTime = cursor.getLong(index);
                    }
                    index = cursor.getColumnIndex("diagnosis_time");
                    if (index >= 0) {
                        log.detectTime = cursor.getLong(index);
                    }
                    index = cursor.getColumnIndex("event_type");
                    if (index >= 0) {
                        log.eventType = cursor.getInt(index);
                    }
                    index = cursor.getColumnIndex("detect_app_name");
                    if (index >= 0) {
                        log.title = cursor.getString(index);
                    }
                    index = cursor.getColumnIndex("event_name");
                    if (index >= 0) {
                        log.typeText = cursor.getString(index);
                    }
                    logs.add(log);
                    cursor.moveToNext();
                }
                // reports is assigned only when at least one report row exists. Otherwise the
                // record keeps whatever reports value it already had.
                packageRecord.reports = logs;
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return packageRecord;
    }

    /**
     * Follows the same flow as insertNetworkUsageRecord for tbl_personal_info. It returns the row
     * id, or -1 on failure or exception.
     */
    public long insertPersonalRecord(ActionRecord personalInfo1) {
        SqliteStatement statement = new SqliteStatement((SQLiteDatabase) database, "tbl_personal_info");
        SQLiteDatabase database = (SQLiteDatabase) this.database;
        PersonalInsertIndex personalInsertIndex;
        synchronized (PersonalInsertIndex.class) {
            if (PersonalInsertIndex.instance == null) {
                PersonalInsertIndex personalInsertIndex1 = new PersonalInsertIndex();
                DatabaseUtils.InsertHelper sqliteStatement = new SqliteStatement(database, "tbl_personal_info");
                personalInsertIndex1.packageNameColumn = sqliteStatement.getColumnIndex("package_name");
                personalInsertIndex1.permissionTypeColumn = sqliteStatement.getColumnIndex("permission_type");
                personalInsertIndex1.versionCodeColumn = sqliteStatement.getColumnIndex("app_version_code");
                PersonalInsertIndex.instance = personalInsertIndex1;
            }
            personalInsertIndex = PersonalInsertIndex.instance;
        }
        try {
            return insertPersonalRow(statement, personalInsertIndex, personalInfo1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            statement.close();
        }
        return -1L;
    }

    // Element 0 is the event type; the remaining positions depend on it.
    public long insertReportFromList(ArrayList list) {
        // Elements 0 to 5 are always read and must be Strings, so a list shorter than six throws.
        // Elements 6 and 7 are not read. Element 0 must parse as an integer, or
        // NumberFormatException propagates, since this method does not catch.
        ContentValues values = new ContentValues();
        values.put("event_type", (String) list.get(0));
        values.put("noti_message", (String) list.get(1));
        values.put("is_app_mapping", (String) list.get(2));
        values.put("delete_type", (String) list.get(3));
        values.put("event_name", (String) list.get(4));
        values.put("noti_description", (String) list.get(5));
        // For example, with event type 3, element 8 becomes package_name, 9 becomes
        // detect_app_name and 11 becomes monitor_etc1, with main type 1. Type 2 takes monitor_etc1
        // from 10 instead.
        switch (Integer.parseInt((String) list.get(0))) {
            case 1: {
                values.put("package_name", (String) list.get(8));
                values.put("detect_app_name", (String) list.get(9));
                values.put("monitor_etc1", (String) list.get(11));
                values.put("diagnosis_sub_type", Integer.valueOf(3));
                break;
            }
            case 2: {
                values.put("package_name", (String) list.get(8));
                values.put("detect_app_name", (String) list.get(9));
                values.put("monitor_etc1", (String) list.get(10));
                break;
            }
            case 3: {
                values.put("package_name", (String) list.get(8));
                values.put("detect_app_name", (String) list.get(9));
                values.put("monitor_etc1", (String) list.get(11));
                values.put("diagnosis_main_type", Integer.valueOf(1));
                break;
            }
            case 4: {
                values.put("package_name", (String) list.get(8));
                values.put("detect_app_name", (String) list.get(9));
                values.put("monitor_etc1", (String) list.get(10));
                values.put("diagnosis_main_type", Integer.valueOf(1));
                break;
            }
            case 5: {
                values.put("package_name", (String) list.get(8));
                values.put("detect_app_name", (String) list.get(9));
                values.put("diagnosis_main_type", Integer.valueOf(1));
                values.put("monitor_etc1", (String) list.get(10));
                break;
            }
            case 6: {
                values.put("monitor_etc1", "jp.quatenex.lineantivirus.android");
                break;
            }
            case 7: {
                values.put("monitor_etc1", (String) list.get(8));
                values.put("monitor_etc2", (String) list.get(9));
                values.put("file_name", "send_sms");
                values.put("diagnosis_main_type", Integer.valueOf(1));
                break;
            }
            case 8: {
                values.put("package_name", (String) list.get(8));
                values.put("detect_app_name", (String) list.get(9));
                // For type 8, element 3 (delete_type) selects the source: "0" copies element 8
                // into monitor_etc1, "1" copies element 9, and any other value leaves monitor_etc1
                // unset.
                if (((String) list.get(3)).equals("0")) {
                    values.put("monitor_etc1", (String) list.get(8));
                } else if (((String) list.get(3)).equals("1")) {
                    values.put("monitor_etc1", (String) list.get(9));
                }
                values.put("monitor_etc2", (String) list.get(10));
                values.put("diagnosis_main_type", Integer.valueOf(2));
                values.put("diagnosis_sub_type", Integer.valueOf(3));
                break;
            }
            case 9: {
                values.put("monitor_etc1", (String) list.get(8));
                values.put("diagnosis_main_type", Integer.valueOf(1));
                break;
            }
            case 10: {
                values.put("monitor_etc1", (String) list.get(8));
                values.put("monitor_etc2", (String) list.get(9));
                values.put("diagnosis_main_type", Integer.valueOf(1));
                break;
            }
            case 12: {
                values.put("package_name", (String) list.get(8));
                values.put("detect_app_name", (String) list.get(9));
                values.put("monitor_etc1", (String) list.get(10));
                values.put("diagnosis_main_type", Integer.valueOf(1));
                break;
            }
            default:
                break;
        }
        // Both times are taken from separate clock reads, so they can differ by a millisecond.
        // Unlike insertDiagnosisRow, they are stored as numbers rather than strings.
        values.put("diagnosis_time", Long.valueOf(System.currentTimeMillis()));
        values.put("deal_report_time", Long.valueOf(System.currentTimeMillis()));
        return ((SQLiteDatabase) this.database).insert("tbl_report_info", null, values);
    }

    /**
     * Returns one LogSpan per non-system named package. host holds the package, path the title,
     * startMillis the last update time and durationMillis app_last_running_time.
     */
    public ArrayList<LogSpan> listUserPackageInfo() {
        String sql = "select *from tbl_package_info where package_name is not null and is_system_app= '0'";
        String packagename = null;
        String pack = null;
        ArrayList<LogSpan> list = new ArrayList<LogSpan>();
        Cursor cursor = null;
        try {
            cursor = this.query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LogSpan logSpan = new LogSpan();
                    int index = cursor.getColumnIndex("_id");
                    if (index >= 0) {
                        cursor.getLong(index);
                    }
                    index = cursor.getColumnIndex("package_name");
                    if (index >= 0) {
                        logSpan.host = cursor.getString(index);
                        packagename = cursor.getString(index);
                    }
                    index = cursor.getColumnIndex("app_title");
                    if (index >= 0) {
                        logSpan.path = cursor.getString(index);
                    }
                    index = cursor.getColumnIndex("app_last_update_time");
                    if (index >= 0) {
                        logSpan.startMillis = cursor.getLong(index);
                    }
                    index = cursor.getColumnIndex("diagnosis_main_type");
                    if (index >= 0) {
                        cursor.getInt(index);
                    }
                    index = cursor.getColumnIndex("app_running_date");
                    if (index >= 0) {
                        cursor.getString(index);
                    }
                    index = cursor.getColumnIndex("app_last_running_time");
                    if (index >= 0) {
                        logSpan.durationMillis = cursor.getLong(index);
                    }
                    // Consecutive rows of the same package are added once.
                    if (pack == null || packagename == null || !packagename.equalsIgnoreCase(pack)) {
                        list.add(logSpan);
                        pack = logSpan.host;
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the package's row mapped into a PackageRecord, or null when there is none. If
     * several rows share the name, the record is overwritten row by row and ends up with the last
     * one's values.
     */
    public PackageRecord getPackageInfo(String packageName) {
        String sql = "select *from tbl_package_info where package_name= " + literal(packageName);
        PackageRecord packageRecord = null;
        Cursor cursor = null;
        try {
            cursor = this.query(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                packageRecord = new PackageRecord();
                // The single record is created before the loop, so every row writes into the same
                // object.
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("_id");
                    if (index >= 0) {
                        packageRecord.id = cursor.getLong(index);
                    }
                    index = cursor.getColumnIndex("package_name");
                    if (index >= 0) {
                        packageRecord.packageName = cursor.getString(index);
                    }
                    index = cursor.getColumnIndex("app_uid");
                    if (index >= 0) {
                        packageRecord.uid = cursor.getInt(index);
                    }
                    index = cursor.getColumnIndex("app_title");
                    if (index >= 0) {
                        packageRecord.appTitle = cursor.getString(index);
                    }
                    index = cursor.getColumnIndex("app_version_code");
                    if (index >= 0) {
                        packageRecord.versionCode = cursor.getInt(index);
                    }
                    index = cursor.getColumnIndex("app_version_name");
                    if (index >= 0) {
                        packageRecord.versionName = cursor.getString(index);
                    }
                    index = cursor.getColumnIndex("app_install_time");
                    if (index >= 0) {
                        packageRecord.installTime = cursor.getLong(index);
                    }
                    index = cursor.getColumnIndex("app_last_update_time");
                    if (index >= 0) {
                        packageRecord.lastUpdateTime = cursor.getLong(index);
                    }
                    index = cursor.getColumnIndex("is_exclude");
                    if (index >= 0) {
                        packageRecord.isExclude = cursor.getInt(index);
                    }
                    index = cursor.getColumnIndex("is_report_complete");
                    if (index >= 0) {
                        packageRecord.isReportComplete = cursor.getInt(index);
                    }
                    index = cursor.getColumnIndex("file_name");
                    if (index >= 0) {
                        packageRecord.fileName = cursor.getString(index);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return packageRecord;
    }

    /**
     * Returns c_diagnosis_time for the package. The value comes from the last row read, and it is
     * 0 when there is no row.
     */
    public long getCDiagnosisTime(String packageName) {
        String statement = "select c_diagnosis_time from  tbl_package_info where package_name= " + literal(packageName);
        Cursor cursor = null;
        long diagnosisTime = 0L;
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndex("c_diagnosis_time");
                    if (index >= 0) {
                        diagnosisTime = cursor.getLong(index);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return diagnosisTime;
    }

    /**
     * Lists thirteen fixed permission types left-joined to those stored for the package. Each
     * BadgeInfo carries the package name for a type the package has, and null otherwise.
     */
    public ArrayList<BadgeInfo> listPermissionTypes(String packageName) {
        String statement = "select distinct a.permission_type permission_type ,b.package_name package_name  from (select '300' permission_type, 300 'package_name' union select '301' permission_type, 301 'package_name' union select '302' permission_type, 302 'package_name' union select '303' permission_type, 303 'package_name' union select '304' permission_type, 304 'package_name' union select '305' permission_type, 305 'package_name' union select '306' permission_type, 306 'package_name' union select '307' permission_type, 307 'package_name' union select '308' permission_type, 308 'package_name' union select '309' permission_type, 309 'package_name' union select '310' permission_type, 310 'package_name' union select '311' permission_type, 310 'package_name' union select '312' permission_type, 310 'package_name' \t) a  left outer join (select distinct permission_type,package_name from tbl_personal_info where package_name= "
                + literal(packageName) + " order by permission_type) b on a.permission_type=b.permission_type ";
        Cursor cursor = null;
        ArrayList<BadgeInfo> list = new ArrayList<BadgeInfo>();
        try {
            cursor = this.query(statement);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    BadgeInfo permissionData = new BadgeInfo();
                    int index = cursor.getColumnIndex("permission_type");
                    if (index >= 0) {
                        cursor.getInt(index);
                    }
                    index = cursor.getColumnIndex("package_name");
                    if (index >= 0) {
                        permissionData.packageName = cursor.getString(index);
                    }
                    list.add(permissionData);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Writes one scan-history row. Any failure is swallowed, so a lost insert is not reported.
     */
    public void insertScanHistory(ScanHistory history) {
        ContentValues values = new ContentValues();
        try {
            values.put("scan_type", Integer.valueOf(history.scanType));
            values.put("scan_start_date", Long.valueOf(history.scanStartDate));
            values.put("scan_finish_date", Long.valueOf(history.scanFinishDate));
            values.put("scan_result_total_count", Integer.valueOf(history.totalCount));
            values.put("scan_result_detect_count", Integer.valueOf(history.detectCount));
            values.put("scan_result_app_title", history.appTitle);
            ((SQLiteDatabase) this.database).insert("tbl_scan_history_info", null, values);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * The APK file stored for the package, or null when its row has no file_name yet.
     */
    public entity.PackageDetail findPackageDetail(String packageName) {
        // Returns null both when the package has no row and when its file_name is still NULL.
        Cursor cursor = null;
        entity.PackageDetail detail = null;
        try {
            // Unlike the other lookups, the package name is passed as a bound argument rather than
            // spliced into the SQL text.
            cursor = ((SQLiteDatabase) this.database).rawQuery(
                    "select file_name from tbl_package_info WHERE package_name = ? and file_name is not null limit 1",
                    new String[]{packageName});
            if (cursor != null && cursor.moveToFirst()) {
                detail = new entity.PackageDetail();
                detail.packageName = packageName;
                detail.fileName = cursor.getString(0);
            }
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return detail;
    }

    /**
     * Stores the detail's APK file as file_name of the package's row.
     */
    public void insertPackageDetail(entity.PackageDetail detail) {
        // Updates only an existing package row. If no row matches the name, nothing is written and
        // no row is created.
        this.runUpdate("UPDATE tbl_package_info SET file_name = ? WHERE package_name = ?",
                new String[]{detail.fileName, detail.packageName});
    }
}
