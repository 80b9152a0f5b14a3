package app.scan

import android.app.PendingIntent
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.core.graphics.drawable.IconCompat
import anr.AnrRecord
import anr.AnrStateHolder
import app.AppLogger
import entity.PackageRecord
import storage.DatabaseHelper
import db.AppDataStore
import engine.Resource
import frame.FrameData
import gif.GifDrawable
import gif.GifState
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import jp.quatenex.lineantivirus.android.R
import load.FileEncoder
import load.Options
import manager.Disposer
import manager.Lifecycle
import manager.Request
import manager.ResourceReadyListener
import model.Decoder
import model.DecoderFactory
import model.FileModel
import model.LoaderDecoder
import model.Registry
import app.cyvevik.storage.NeloStorageUtil
import app.cyvevik.storage.SystemInfo
import pool.ScanCallback
import recycle.BitmapPool
import resource.ByteBufferDataSource
import resource.PaListItemHolder
import store.AnrStore
import util.GifWriter

class ScanHistory : ScanCallback, DecoderFactory, PaListItemHolder, FileEncoder,
    Disposer, ResourceReadyListener, Lifecycle {
    /**
     * kind is fixed at construction. It only affects setRetrieverSource, and the
     * String/PendingIntent constructor always sets it to 23.
     */
    val kind: Int
    constructor(kind: Int) {
        this.kind = kind
    } // end of <init>

    constructor(context: String?, uri: PendingIntent?) {
        kind = 23
        val compat = IconCompat.a(R.drawable.ico_indicator_white_m)
        Bundle()
        var type = compat.a
        // -1 means the type is not stored on the compat object itself and has to be read from the
        // platform Icon it wraps.
        if (type == -1) {
            val icon = compat.b as Icon
            if (Build.VERSION.SDK_INT >= 28) {
                type = icon.type
            } else {
                // Icon.getType() is not public before API 28
                try {
                    // Any of the three reflection failures logs and leaves type at -1, so the type
                    // 2 branch below is skipped.
                    type = icon.javaClass.getMethod("getType").invoke(icon) as Int
                } catch (e: IllegalAccessException) {
                    Log.e("IconCompat", "Unable to get icon type $icon", e)
                    type = -1
                } catch (e: InvocationTargetException) {
                    Log.e("IconCompat", "Unable to get icon type $icon", e)
                    type = -1
                } catch (e: NoSuchMethodException) {
                    Log.e("IconCompat", "Unable to get icon type $icon", e)
                    type = -1
                }
            }
        }
        if (type == 2) {
            compat.b()
        }
        com.bumptech.glide.c_2.k(context)
    } // end of <init>

    override fun dispose(target: Request?) {
        // target must not be null.
        target!!.clear()
    } // end of dispose

    override fun onFinish(resource: Request?) = Unit // end of onFinish

    override fun encodeToFile(resource: Any?, file: File?, options: Options?): Boolean {
        val drawable = (resource as Resource<*>).get() as GifDrawable
        var success: Boolean
        try {
            // asReadOnlyBuffer shares the frame bytes but has its own position and limit, so
            // writing the file does not move the drawable's buffer.
            GifWriter.write(
                (drawable.stateHolder.state as GifState).frameData.buffer.asReadOnlyBuffer(),
                file
            )
            success = true
        } catch (e: IOException) {
            // A failed write is reported as false rather than thrown, and is logged only when WARN
            // is loggable for this tag.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            success = false
        }
        return success
    } // end of encodeToFile

    override fun getEncodeType(options: Options?) = 1 // end of getEncodeType

    override fun createDecoder(registry: Registry): Decoder? {
        return LoaderDecoder(
            registry.getLoader(
                FileModel::class.java,
                InputStream::class.java
            ), 1
        )
    } // end of createDecoder

    override fun onResourceReady(decoder: Bitmap?, resources: BitmapPool?) = Unit // end of onResourceReady

    fun getFrameIndex(value: Any): Int {
        return (value as FrameData).frameIndex
    } // end of getFrameIndex


    override fun createDigest() =
        try {
            // Every Java platform must provide SHA-256, so the checked exception is rethrown
            // unchecked instead of being handled.
            val messageDigest = MessageDigest.getInstance("SHA-256")
            DigestHolder(messageDigest)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }

    override fun onCleared() = Unit // end of onCleared

    fun setRetrieverSource(
        retriever: MediaMetadataRetriever,
        resource: Any
    ) {
        // kind decides how resource is read: 7 takes an AssetFileDescriptor, 8 a ByteBuffer, and
        // every other value a ParcelFileDescriptor. A resource of the wrong type throws
        // ClassCastException.
        when (kind) {
            7 -> {
                val assetFileDescriptor = resource as AssetFileDescriptor
                // The offset and length are passed because an asset descriptor can cover only part
                // of a larger file; the bare descriptor alone would be read from its start.
                retriever.setDataSource(
                    assetFileDescriptor.fileDescriptor,
                    assetFileDescriptor.startOffset,
                    assetFileDescriptor.length
                )
            }

            8 -> {
                val buffer = resource as ByteBuffer
                retriever.setDataSource(ByteBufferDataSource(buffer))
            }

            else -> retriever.setDataSource((resource as ParcelFileDescriptor).fileDescriptor)
        }
    } // end of setRetrieverSource

    fun isTransparent(value: Any): Boolean {
        return (value as FrameData).transparent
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

        @JvmStatic
        fun saveSuspiciousAnr(suspiciousAnr: Throwable?) {
            val anrState = AnrStateHolder.state
            // Nothing is saved until AppLogger is built. Below API 30 nothing is saved either,
            // even when it is built.
            if (!AppLogger.built.get()) {
                NeloStorageUtil.logger.w("[saveSuspiciousAnr] AppLogger not built yet, return")
            } else if (Build.VERSION.SDK_INT >= 30) {
                // On API 30 and above, suspiciousAnr must not be null.
                val buildedLog = AppLogger.getLogger().generateAnrLog(suspiciousAnr!!)
                val anrDir = AnrStore.directory
                // The record is tagged with the pid of the process that is running this code.
                val anrRecord = AnrRecord(buildedLog, android.os.Process.myPid())
                AnrStore.save(anrRecord, SystemInfo.getCurrentProcessName(AnrStore.mContext))
            }
        } // end of saveSuspiciousAnr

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
            val msg = paItemInfo!!.packageName
            var resultRowId = -1L
            var mDbHelper: DatabaseHelper? = null
            try {
                mDbHelper = DatabaseHelper.getInstance(context)
                val dataStore = AppDataStore(mDbHelper.writableDatabase, false, 1)
                // The insert runs in its own transaction. release in the finally block runs after
                // both success and failure.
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
                val sQuery = StringBuffer("delete from tbl_scan_history_info where _id = '").append(dbIndex)
                    .append("'")
                // An error from the statement is printed and not rethrown, so the transaction is
                // committed either way.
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
