/*
 * Wraps reads and writes on the database from DatabaseHelper.getInstance behind static entry
 * points, plus one that stores an ANR record built from a throwable. Each query method hands the
 * readable database to a fresh AppDataStore, returns what it yields and rethrows any exception as
 * RuntimeException. Insert and delete take the writable database, call beginTransaction before the
 * work and commitTransaction after it, and call release in finally. Instances hold only a kind and
 * read fields from a FontsContractCompat.FontInfo argument.
 */
package app.scan

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import androidx.core.provider.FontsContractCompat
import anr.AnrRecord
import anr.AnrStateHolder
import app.AppLogger
import entity.PackageRecord
import storage.DatabaseHelper
import db.AppDataStore
import app.cyvevik.storage.NeloStorageUtil
import app.cyvevik.storage.SystemInfo
import store.AnrStore

class ScanHistory {
    /**
     * kind is fixed at construction; callers keep it as a tag.
     */
    val kind: Int
    constructor(kind: Int) {
        this.kind = kind
    } // end of <init>

    /**
     * Casts the argument to FontsContractCompat.FontInfo and returns its weight, so an argument of
     * any other type throws ClassCastException.
     */
    fun getFrameIndex(value: Any): Int {
        return (value as FontsContractCompat.FontInfo).weight
    } // end of getFrameIndex

    /**
     * Uses the same cast as getFrameIndex, returning the font's italic flag instead.
     */
    fun isTransparent(value: Any): Boolean {
        return (value as FontsContractCompat.FontInfo).isItalic
    } // end of isTransparent

    companion object {
        @JvmField
        var instance: ScanHistory? = null
        @JvmField
        var enabled = false
        // Set while the installed packages are being written to tbl_package_info, so a second
        // caller skips the insert instead of running it twice.
        @JvmField
        var isInsertingPackages = false

        /**
         * Only logs a warning while AppLogger.built is false, and does nothing below SDK 30.
         * Otherwise a null argument throws NullPointerException at the !! before anything is
         * saved, and the record carries this process's pid and the process name resolved from
         * AnrStore.mContext.
         */
        @JvmStatic
        fun saveSuspiciousAnr(suspiciousAnr: Throwable?) {
            val anrState = AnrStateHolder.state
            if (!AppLogger.built.get()) {
                NeloStorageUtil.logger.w("[saveSuspiciousAnr] AppLogger not built yet, return")
            } else if (Build.VERSION.SDK_INT >= 30) {
                val buildedLog = AppLogger.getLogger().generateAnrLog(suspiciousAnr!!)
                val anrDir = AnrStore.directory
                val anrRecord = AnrRecord(buildedLog, android.os.Process.myPid())
                AnrStore.save(anrRecord, SystemInfo.getCurrentProcessName(AnrStore.mContext))
            }
        } // end of saveSuspiciousAnr

        /**
         * The result is whatever AppDataStore.listScanHistory returns for the readable database,
         * and a failure is rethrown wrapped instead of producing an empty list.
         */
        @JvmStatic
        fun loadScanHistory(context: Context?): ArrayList<*> {
            try {
                val openHelper: SQLiteOpenHelper = DatabaseHelper.getInstance(context)
                var scanHistoryList: ArrayList<*>
                scanHistoryList = AppDataStore(openHelper.readableDatabase, 4).listScanHistory()
                return scanHistoryList
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        } // end of loadScanHistory

        /**
         * Returns the APK SHA-256 that AppDataStore.getApkSha256 finds for key, or null if it
         * returns null; queryHistoryText follows the same path through getDexSha1.
         */
        @JvmStatic
        fun queryHistoryValue(context: Context?, key: String?): String? {
            try {
                val openHelper: SQLiteOpenHelper = DatabaseHelper.getInstance(context)
                var rootStatus: String? = null
                rootStatus = AppDataStore(openHelper.readableDatabase, false, 1).getApkSha256(key)
                return rootStatus
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        } // end of queryHistoryValue

        @JvmStatic
        fun queryHistoryText(context: Context?, key: String?): String? {
            try {
                val openHelper: SQLiteOpenHelper = DatabaseHelper.getInstance(context)
                var rootStatus: String? = null
                rootStatus = AppDataStore(openHelper.readableDatabase, false, 1).getDexSha1(key)
                return rootStatus
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        } // end of queryHistoryText

        @JvmStatic
        fun insertScanHistory(
            context: Context?,
            paItemInfo: PackageRecord?
        ): Long {
            // A null paItemInfo throws NullPointerException here, outside the try, so it is not
            // wrapped and no helper is obtained or released.
            val msg = paItemInfo!!.packageName
            var resultRowId = -1L
            var mDbHelper: DatabaseHelper? = null
            try {
                mDbHelper = DatabaseHelper.getInstance(context)
                val dataStore = AppDataStore(mDbHelper.writableDatabase, false, 1)
                // If insertPackageRecord throws, commitTransaction is skipped and only release
                // runs in finally.
                mDbHelper.beginTransaction()
                resultRowId = dataStore.insertPackageRecord(paItemInfo)
                mDbHelper.commitTransaction()
                resultRowId.toString()
            } catch (e: Exception) {
                e.toString()
                throw RuntimeException(e)
            } finally {
                if (null != mDbHelper) {
                    mDbHelper.release()
                }
            }
            // A failed insert is rethrown as RuntimeException, so this only returns the value from
            // insertPackageRecord, never the initial -1.
            return resultRowId
        } // end of insertScanHistory

        @JvmStatic
        fun deleteScanHistory(
            context: Context?,
            dbIndex: Int
        ) {
            var mDbHelper: DatabaseHelper? = null
            try {
                mDbHelper = DatabaseHelper.getInstance(context)
                val mDb: SQLiteDatabase =
                    mDbHelper.writableDatabase
                mDbHelper.beginTransaction()
                // dbIndex is written into a quoted literal, so 7 builds "delete from
                // tbl_scan_history_info where _id = '7'".
                val sQuery = StringBuffer("delete from tbl_scan_history_info where _id = '").append(dbIndex)
                    .append("'")
                // An execSQL exception is printed and swallowed, so commitTransaction still runs
                // and the caller gets no exception from this statement.
                try {
                    mDb.execSQL(sQuery.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mDbHelper.commitTransaction()
            } catch (e: Exception) {
                e.toString()
                throw RuntimeException(e)
            } finally {
                if (null != mDbHelper) {
                    mDbHelper.release()
                }
            }
        } // end of deleteScanHistory

        @JvmStatic
        fun checkRootStatus(context: Context?): String {
            try {
                val query: SQLiteOpenHelper = DatabaseHelper.getInstance(context)
                // The result is always one of two fixed strings. Database errors surface as
                // RuntimeException, not as a third value.
                if (AppDataStore(query.readableDatabase, false, 3).hasEventType6()) {
                    return "Rooted"
                }
                return "Not Rooted"
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        } // end of checkRootStatus
    }
} // end of class ScanHistory
