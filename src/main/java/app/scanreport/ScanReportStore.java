/*
 * Reads and writes scan reports. Most methods take the shared DatabaseHelper for a context, wrap
 * its readable or writable database in an AppDataStore and return that store's result.
 * deleteAllReports, insertScanReportList, updateMonitor and insertReport run inside begin,
 * markSuccessful and end, with end called on both the normal and the failing path. getReports(1)
 * and getScanList read the stored scan history instead of the report table. The real-time on and
 * off methods talk to the engine through AppContextHolder, and isSystemPackage is a plain prefix
 * check.
 */
package app.scanreport;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.ImageSpec;

import entity.AlertInfo;

import db.AppDataStore;

import engine.AppContextHolder;

import app.scan.ScanHistory;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentBase;
import jp.quatenex.lineantivirus.android.handler.MonitoringService;

import provider.AppListProvider;

import storage.DatabaseHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Report storage over the shared DatabaseHelper. Exceptions are wrapped in RuntimeException, since
 * no method declares them, while Errors pass through as they are.
 */
public final class ScanReportStore extends AgentBase implements AppListProvider {
    public final ScanHistory cache;

    public ScanReportStore(Context context) {
        super(context);
        this.cache = new ScanHistory(25);
    }

    /**
     * Deletes every row of tbl_report_info inside one transaction.
     */
    public final void deleteAllReports() {
        Context context = this.context;
        DatabaseHelper databaseHelper = null;
        try {
            try {
                databaseHelper = DatabaseHelper.getInstance(context);
                SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
                databaseHelper.begin();
                try {
                    writableDatabase.execSQL("delete from tbl_report_info");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                databaseHelper.markSuccessful();
            } catch (Exception e) {
                e.toString();
                throw new RuntimeException(e);
            }
        } catch (Throwable th) {
            // databaseHelper stays null when getInstance itself fails, and then end is skipped.
            if (databaseHelper != null) {
                databaseHelper.end();
            }
            throw th;
        }
        // End on the normal path; with the catch above, end runs once on either path whenever
        // getInstance succeeded.
        databaseHelper.end();
    }

    /**
     * Type 1 builds AlertInfo rows from the stored scan history; any other type is read through
     * AppDataStore.listReports.
     */
    public final ArrayList getReports(int type) {
        if (type == 1) {
            Context context = this.context;
            // The history comes from ScanHistory's static loader for the context, not from the
            // cache field.
            ArrayList records = ScanHistory.loadScanHistory(context);
            ArrayList reports = new ArrayList<>();
            for (entity.ScanHistory record : (ArrayList<entity.ScanHistory>) records) {
                StringBuilder builder = new StringBuilder();
                AlertInfo history = new AlertInfo();
                // Types 1 and 3 share the simple-scan title, 2 and 4 the detail-scan title, and 5
                // and 6 the reserved-scan title; 9 and 10 use the record's own appTitle, and any
                // other type sets no title.
                switch (record.scanType) {
                    case 1:
                    case 3:
                        history.title = this.context.getResources().getString(R.string.simple_scan);
                        break;
                    case 2:
                    case 4:
                        history.title = this.context.getResources().getString(R.string.detail_scan);
                        break;
                    case 5:
                    case 6:
                        history.title = this.context.getResources().getString(R.string.reserve_scan_title);
                        break;
                    case 9:
                    case 10:
                        this.context.getResources().getString(R.string.realtime_name);
                        history.title = record.appTitle;
                        break;
                    default:
                        break;
                }
                // The scan's finish date becomes the row's end time.
                history.endTime = record.scanFinishDate;
                // The description joins the formatted total, ", ", the mal_app text, " ", the
                // malicious count and the scan_gon text, as the report list's history rows do.
                // For example, a total of 12 with 2 malicious inserts 12 into report_total_count
                // and puts "2" between the two texts.
                history.description = builder.append(String.format(this.context.getResources().getString(R.string.report_total_count),
                        Integer.valueOf(record.totalCount))).append(", ").append(this.context.getResources().getString(R.string.mal_app))
                        .append(" ").append(record.detectCount).append(this.context.getResources().getString(R.string.scan_gon)).toString();
                // One AlertInfo per record, kept in history order.
                reports.add(history);
            }
            return reports;
        }
        // Any type other than 1, including 0 or a negative value, is passed to listReports
        // unchanged.
        Context context = this.context;
        try {
            SQLiteOpenHelper helper = DatabaseHelper.getInstance(context);
            return new AppDataStore(helper.getReadableDatabase(), false, 3).listReports(type);
        } catch (Exception e) {
            e.toString();
            throw new RuntimeException(e);
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Returns the raw history records, the same ones getReports(1) turns into AlertInfo.
     */
    public final ArrayList getScanList() {
        Context context = this.context;
        return ScanHistory.loadScanHistory(context);
    }

    /**
     * Returns AppDataStore.listExcludedApps, read through the given context rather than
     * this.context.
     */
    public final ArrayList countReports(Context context) {
        try {
            SQLiteOpenHelper helper = DatabaseHelper.getInstance(context);
            return new AppDataStore(helper.getReadableDatabase(), 3).listExcludedApps();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Returns AppDataStore.getReportId for str.
     */
    public final long getReportDealCount(Context context, String str) {
        try {
            SQLiteOpenHelper helper = DatabaseHelper.getInstance(context);
            return new AppDataStore(helper.getReadableDatabase(), 3).getReportId(str);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Returns the latest mapping report AppDataStore finds, as an ImageSpec.
     */
    public final ImageSpec getSummary() {
        Context context = this.context;
        try {
            SQLiteOpenHelper helper = DatabaseHelper.getInstance(context);
            return new AppDataStore(helper.getReadableDatabase(), 3).findLatestMappingReport();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Looks up the report with id j through AppDataStore.getReportById.
     */
    public final AlertInfo getReport(long j) {
        Context context = this.context;
        try {
            SQLiteOpenHelper helper = DatabaseHelper.getInstance(context);
            return new AppDataStore(helper.getReadableDatabase(), 3).getReportById(j);
        } catch (Exception e) {
            e.toString();
            throw new RuntimeException(e);
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Returns AppDataStore.getLatestReport from the readable database.
     */
    public final AlertInfo getLatestScanReport() {
        Context context = this.context;
        try {
            SQLiteOpenHelper helper = DatabaseHelper.getInstance(context);
            return new AppDataStore(helper.getReadableDatabase(), false, 3).getLatestReport();
        } catch (Exception e) {
            e.toString();
            throw new RuntimeException(e);
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Inserts the list in one transaction and returns insertReportFromList's result once end has
     * run.
     */
    public final long insertScanReportList(ArrayList arrayList) {
        Context context = this.context;
        DatabaseHelper databaseHelper = null;
        long insertReportFromList;
        try {
            try {
                databaseHelper = DatabaseHelper.getInstance(context);
                // The store is built on the writable database before begin, so the insert runs
                // inside the transaction.
                AppDataStore appDataStore = new AppDataStore(databaseHelper.getWritableDatabase(), false, 3);
                databaseHelper.begin();
                insertReportFromList = appDataStore.insertReportFromList(arrayList);
                databaseHelper.markSuccessful();
            } catch (Exception e) {
                e.toString();
                throw new RuntimeException(e);
            }
        } catch (Throwable th) {
            if (databaseHelper != null) {
                databaseHelper.end();
            }
            throw th;
        }
        databaseHelper.end();
        return insertReportFromList;
    }

    // True for packages whose name starts with one of the listed vendor prefixes
    public final boolean isSystemPackage(String str) {
        // The prefixes are rebuilt on every call and tried in order, and the first one str starts
        // with returns true; a null str throws NullPointerException from startsWith, and an empty
        // str matches none.
        ArrayList arrayList = new ArrayList();
        arrayList.add("jp.quatenex");
        arrayList.add("com.linecorp");
        arrayList.add("com.nhn");
        arrayList.add("com.campmobile");
        arrayList.add("com.google");
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            if (str.startsWith((String) it.next())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns AppDataStore.countExcluded for str.
     */
    public final int countByName(Context context, String str) {
        try {
            SQLiteOpenHelper helper = DatabaseHelper.getInstance(context);
            return new AppDataStore(helper.getReadableDatabase(), 3).countExcluded(str);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Sets deal_report to 4 and diagnosis_time to the current time in milliseconds on every row
     * whose event_type is 6, with no transaction.
     */
    public final void markReported() {
        Context context = this.context;
        try {
            SQLiteDatabase writableDatabase = DatabaseHelper.getInstance(context).getWritableDatabase();
            try {
                // Both values are bound as strings, in the order of the two placeholders.
                String[] strArr = {String.valueOf(4), Long.toString(System.currentTimeMillis())};
                writableDatabase.execSQL("UPDATE tbl_report_info SET deal_report =  ?  , diagnosis_time = ?  WHERE event_type = 6", strArr);
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < 2; i++) {
                    stringBuffer.append(strArr[i]);
                    stringBuffer.append(",");
                }
            } catch (Exception e) {
                e.toString();
            }
        } catch (Exception e2) {
            throw new RuntimeException(e2);
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Returns true only when the engine is ready and stopRealtimeScan returns 0. Codes above 1 go
     * to notifyError, so a code of 1 returns false with no notification, and an engine that is not
     * ready returns false without being called.
     */
    public final boolean realTimeScanOff() {
        boolean result = false;
        if (AppContextHolder.isEngineReady()) {
            int stopRealtimeScan = AppContextHolder.engine.stopRealtimeScan();
            if (stopRealtimeScan == 0) {
                result = true;
            }
            if (stopRealtimeScan > 1) {
                AppContextHolder.notifyError(null, stopRealtimeScan);
            }
        }
        return result;
    }

    /**
     * Same rules as realTimeScanOff: 0 is success, codes above 1 are reported, and 1 is only a
     * false result.
     */
    public final boolean realTimeScanOn() {
        boolean result = false;
        if (AppContextHolder.isEngineReady()) {
            int startRealtimeScan = AppContextHolder.engine.startRealtimeScan();
            if (startRealtimeScan == 0) {
                result = true;
                // A successful start also sets the static MonitoringService.running flag.
                MonitoringService.running = true;
            }
            if (startRealtimeScan > 1) {
                AppContextHolder.notifyError(null, startRealtimeScan);
            }
        }
        return result;
    }

    /**
     * Sets monitor_etc3 to 100 and deal_report_time to now on the row whose _id is j, inside one
     * transaction.
     */
    public final void updateMonitor(Context context, long j) {
        DatabaseHelper databaseHelper = null;
        try {
            try {
                databaseHelper = DatabaseHelper.getInstance(context);
                SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
                databaseHelper.begin();
                // The id is appended to the SQL text, so j = 42 ends the statement with "WHERE _id
                // = 42", while the two values are bound.
                StringBuffer stringBuffer = new StringBuffer("UPDATE tbl_report_info SET monitor_etc3 =  ?  , deal_report_time =  ?  WHERE _id = ").append(j);
                String[] strArr = {Integer.toString(100), Long.toString(System.currentTimeMillis())};
                writableDatabase.execSQL(stringBuffer.toString(), strArr);
                StringBuffer valuesBuffer = new StringBuffer();
                for (int i = 0; i < 2; i++) {
                    valuesBuffer.append(strArr[i]);
                    valuesBuffer.append(",");
                }
                databaseHelper.markSuccessful();
            } catch (Exception e) {
                e.toString();
                throw new RuntimeException(e);
            }
        } catch (Throwable th) {
            if (databaseHelper != null) {
                databaseHelper.end();
            }
            throw th;
        }
        databaseHelper.end();
    }

    /**
     * Passes all four arguments to AppDataStore.updateDealReport inside one transaction.
     */
    public final void insertReport(Context context, String str, long j, String str2, int i) {
        DatabaseHelper databaseHelper = null;
        try {
            try {
                databaseHelper = DatabaseHelper.getInstance(context);
                AppDataStore appDataStore = new AppDataStore(databaseHelper.getWritableDatabase(), false, 3);
                databaseHelper.begin();
                appDataStore.updateDealReport(str, j, str2, i);
                databaseHelper.markSuccessful();
            } catch (Exception e) {
                e.toString();
                throw new RuntimeException(e);
            }
        } catch (Throwable th) {
            if (databaseHelper != null) {
                databaseHelper.end();
            }
            throw th;
        }
        databaseHelper.end();
    }

    /**
     * Calls updateDiagnosisTime for report j on the writable database, without opening a
     * transaction.
     */
    public final void setReportClear(long j) {
        Context context = this.context;
        try {
            SQLiteOpenHelper helper = DatabaseHelper.getInstance(context);
            new AppDataStore(helper.getWritableDatabase(), 3).updateDiagnosisTime(j);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } catch (Throwable error) {
            throw error;
        }
    }
}
