/*
 * Reads and updates package, network-usage and exclusion rows in the app's SQLite database for
 * code that extends AgentBase. Each read obtains a helper from DatabaseHelper.getInstance, wraps
 * its readable database in a new AppDataStore and returns that store's result unchanged. No query
 * state is kept between calls. Writes use the writable database between beginTransaction and
 * endTransaction, and mark success only after their last statement. Most methods use the Context
 * inherited as this.context, while getPackageId, getPackageNameById, savePackageInfo and
 * setExcludeByPackageName take one as an argument.
 */
package app.solrizo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.model.SessionInfo;

import app.scan.ScanHistory;

import db.AppDataStore;

import jp.quatenex.lineantivirus.android.agent.AgentBase;

import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;

import app.agent.AgentContainer;

import format.DateFormatter;

import storage.DatabaseHelper;

import entity.NetworkUsage;

import entity.PackageRecord;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Every query opens the readable database through DatabaseHelper.getInstance, builds a fresh
 * AppDataStore, and rethrows any Exception wrapped in RuntimeException, since no method declares
 * throws.
 */
public final class PackageDatabaseStore extends AgentBase implements AgentContainer {

    /**
     * Built with 25. The only calls on this instance here are getClass, and addPackage goes
     * through the static ScanHistory.insertScanHistory instead.
     */
    public final ScanHistory cache = new ScanHistory(25);

    public PackageDatabaseStore(Context context) {
        super(context);
    }

    /**
     * Builds the store with 0 as its second argument. getPackagesByName, getPackagesByLabel,
     * getPackageMap and getDetailList use the same 0.
     */
    public final ArrayList getPackageList() {
        final Context context = this.context;
        cache.getClass();
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
            final AppDataStore bids = new AppDataStore(databaseHelper.getReadableDatabase(), 0);
            final ArrayList arrayList = bids.getAdNetworkCounts();
            return arrayList;
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final ArrayList getPackagesByName(String str) {
        final Context context = this.context;
        cache.getClass();
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
            final AppDataStore bids = new AppDataStore(databaseHelper.getReadableDatabase(), 0);
            // The search string goes straight to listAdNetworkNames, so null or empty input
            // behaves however AppDataStore handles it.
            final ArrayList arrayList = bids.listAdNetworkNames(str);
            return arrayList;
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final ArrayList getPackagesByLabel(String str) {
        final Context context = this.context;
        cache.getClass();
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
            final AppDataStore bids = new AppDataStore(databaseHelper.getReadableDatabase(), 0);
            final ArrayList arrayList = bids.listAdNetworkReports(str);
            return arrayList;
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final TreeMap getPackageMap() {
        final Context context = this.context;
        cache.getClass();
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
            final AppDataStore bids = new AppDataStore(databaseHelper.getReadableDatabase(), 0);
            final TreeMap treeMap = bids.getAdNetworkReportMap();
            return treeMap;
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * from and to are passed in that order as the two arguments of listAdNetworkNamesByCategory.
     */
    public final ArrayList getDetailList(String from, String to) {
        final Context context = this.context;
        cache.getClass();
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
            final AppDataStore bids = new AppDataStore(databaseHelper.getReadableDatabase(), 0);
            final ArrayList arrayList = bids.listAdNetworkNamesByCategory(from, to);
            return arrayList;
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the store with 2 and also hands the Context to getReportsWithDetails. The reads after
     * it use 2 as well, except getPackageNameById and isPackageExcluded, which use 1.
     */
    public final PackageRecord getPackageInfo(String str) {
        final Context context = this.context;
        cache.getClass();
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
            final AppDataStore bids = new AppDataStore(databaseHelper.getReadableDatabase(), 2);
            final PackageRecord packageRecord = bids.getReportsWithDetails(context, str);
            return packageRecord;
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final ArrayList getCategoryList() {
        final Context context = this.context;
        cache.getClass();
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
            final AppDataStore bids = new AppDataStore(databaseHelper.getReadableDatabase(), 2);
            final ArrayList arrayList = bids.listPermissionCounts();
            return arrayList;
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads through the caller's Context rather than this.context. It is the only reader that uses
     * the three-argument AppDataStore constructor with false.
     */
    public final long getPackageId(Context context, String str) {
        cache.getClass();
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
            final AppDataStore bids = new AppDataStore(databaseHelper.getReadableDatabase(), false, 2);
            final long packageId = bids.getReportId(str);
            return packageId;
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final SessionInfo getPackageDetail(String str) {
        final Context context = this.context;
        cache.getClass();
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
            final AppDataStore bids = new AppDataStore(databaseHelper.getReadableDatabase(), 2);
            final SessionInfo sessionInfo = bids.getVersionAndRunning(str);
            return sessionInfo;
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns getLastDiagnosisTime's long as is; the value for a package with no record is
     * whatever AppDataStore returns.
     */
    public final long getPackageTimestamp(String str) {
        final Context context = this.context;
        cache.getClass();
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
            final AppDataStore bids = new AppDataStore(databaseHelper.getReadableDatabase(), 2);
            final long timestamp = bids.getLastDiagnosisTime(str);
            return timestamp;
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Looks up by row id using the caller's Context and a store built with 1.
     */
    public final String getPackageNameById(Context context, long id) {
        cache.getClass();
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
            final AppDataStore bids = new AppDataStore(databaseHelper.getReadableDatabase(), 1);
            final String packageName = bids.getPackageNameById(id);
            return packageName;
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The returned int is the count from countPersonalPermissions for the package, not a separate
     * status column.
     */
    public final int getPackageStatus(String str) {
        final Context context = this.context;
        cache.getClass();
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
            final AppDataStore bids = new AppDataStore(databaseHelper.getReadableDatabase(), 2);
            final int status = bids.countPersonalPermissions(str);
            return status;
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final ArrayList getExcludedPackages() {
        final Context context = this.context;
        cache.getClass();
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
            final AppDataStore bids = new AppDataStore(databaseHelper.getReadableDatabase(), 2);
            final ArrayList excludedPackages = bids.listExcludedApps();
            return excludedPackages;
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * type is forwarded unchanged to listPermissionReports, with no range check here.
     */
    public final ArrayList getPackagesByType(int type) {
        final Context context = this.context;
        cache.getClass();
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
            final AppDataStore bids = new AppDataStore(databaseHelper.getReadableDatabase(), 2);
            final ArrayList packages = bids.listPermissionReports(type);
            return packages;
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The result is a TreeMap, so its keys come back sorted, by natural order unless AppDataStore
     * gave it a comparator.
     */
    public final TreeMap getCategoryMap() {
        final Context context = this.context;
        cache.getClass();
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
            final AppDataStore bids = new AppDataStore(databaseHelper.getReadableDatabase(), 2);
            final TreeMap summary = bids.getPermissionReportMap();
            return summary;
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final void savePackageInfo(final Context context, String str) {
        this.cache.getClass();
        // A null name or Context returns before the database is opened or a transaction begins.
        if (str == null || context == null) {
            return;
        }
        // Declared outside the try so that finally can end the transaction. It stays null if
        // getInstance throws, and then endTransaction is skipped.
        DatabaseHelper databaseHelper = null;
        try {
            databaseHelper = DatabaseHelper.getInstance(context);
            if (databaseHelper != null) {
                AppDataStore appDataStore = new AppDataStore(databaseHelper.getWritableDatabase(), false, 1);
                databaseHelper.beginTransaction();
                PackageRecord packageRecord = appDataStore.getPackageInfo(str);
                // With no package row, nothing is written and setTransactionSuccessful is never
                // reached before endTransaction.
                if (packageRecord != null) {
                    NetworkUsage networkUsage = appDataStore.getNetworkUsage(str);
                    // Current traffic totals come from BaseInformationHelper for the stored
                    // record's uid and the package name.
                    NetworkUsage trafficInfo = BaseInformationHelper.getTrafficInfo(packageRecord.uid, str);
                    // The first sample for a package is inserted whole. Later ones update the
                    // stored row under today's date in yyyyMMdd form.
                    if (networkUsage == null) {
                        appDataStore.insertNetworkUsageRecord(trafficInfo);
                    } else {
                        long currentBytes = trafficInfo.networkUsage;
                        long storedBytes = networkUsage.networkUsage;
                        // (currentBytes - storedBytes) + storedBytes equals currentBytes, so the
                        // stored count becomes the latest reading. For example, current 500 and
                        // stored 200 give 300 + 200 = 500.
                        appDataStore.updateNetworkUsage(str, DateFormatter.format("yyyyMMdd", System.currentTimeMillis()), (currentBytes - storedBytes) + storedBytes);
                    }
                    databaseHelper.setTransactionSuccessful();
                }
                // Both returns pass through finally, which calls endTransaction whenever the
                // helper is non-null.
                return;
            }
            return;
        } catch (final Exception e) {
            e.toString();
            throw new RuntimeException(e);
        } finally {
            if (databaseHelper != null) {
                databaseHelper.endTransaction();
            }
        }
    }

    /**
     * Delegates to the static ScanHistory.insertScanHistory with this.context. Unlike the other
     * methods, its exceptions reach the caller without a RuntimeException wrapper.
     */
    public final long addPackage(PackageRecord packageRecord) {
        final Context context = this.context;
        cache.getClass();
        return ScanHistory.insertScanHistory(context, packageRecord);
    }

    public final boolean isPackageExcluded(String str) {
        final Context context = this.context;
        cache.getClass();
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
            final AppDataStore bids = new AppDataStore(databaseHelper.getReadableDatabase(), 1);
            // Any positive count means excluded: a count of 0 gives false, and 1 or more gives
            // true.
            final boolean excluded = bids.countExcluded(str) > 0;
            return excluded;
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * exclude is reduced to 0 or 1. A value of 1 sets the flag, and any other value, such as 2 or
     * -1, clears it.
     */
    public final void setExcludeById(int exclude, long id) {
        final Context context = this.context;
        cache.getClass();
        DatabaseHelper databaseHelper = null;
        try {
            databaseHelper = DatabaseHelper.getInstance(context);
            SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
            databaseHelper.beginTransaction();
            // Only the literal 0 or 1 is concatenated into the SQL text, while the row id is bound
            // as a string parameter.
            StringBuffer stringBuffer = new StringBuffer("UPDATE tbl_package_info SET is_exclude = ");
            if (exclude == 1) {
                stringBuffer.append(1);
            } else {
                stringBuffer.append(0);
            }
            stringBuffer.append(" WHERE _id = ?");
            writableDatabase.execSQL(stringBuffer.toString(), new String[]{Long.toString(id)});
            // Reached only if execSQL returns normally. Otherwise the catch rethrows, and finally
            // still calls endTransaction without the success mark.
            databaseHelper.setTransactionSuccessful();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (databaseHelper != null) {
                databaseHelper.endTransaction();
            }
        }
    }

    /**
     * Runs the same update as setExcludeById but matches on package_name and uses the caller's
     * Context. Every row with that name is updated, and none if it matches nothing.
     */
    public final void setExcludeByPackageName(Context context, String str, int exclude) {
        this.cache.getClass();
        DatabaseHelper databaseHelper = null;
        try {
            databaseHelper = DatabaseHelper.getInstance(context);
            SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
            databaseHelper.beginTransaction();
            StringBuffer stringBuffer = new StringBuffer("UPDATE tbl_package_info SET is_exclude = ");
            if (exclude == 1) {
                stringBuffer.append(1);
            } else {
                stringBuffer.append(0);
            }
            stringBuffer.append(" WHERE package_name = ?");
            // The name is bound as a parameter, so quotes or other SQL characters in it are never
            // spliced into the statement.
            writableDatabase.execSQL(stringBuffer.toString(), new String[]{str});
            databaseHelper.setTransactionSuccessful();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (databaseHelper != null) {
                databaseHelper.endTransaction();
            }
        }
    }



}
