package store

import android.content.ContentValues
import android.content.Context
import android.os.Build
import anr.AnrRecord
import app.AppLogger
import app.cyvevik.storage.NeloStorageUtil
import app.cyvevik.storage.SystemInfo
import storage.ProjectVersionStorage
import java.io.File

/**
 * Suspicious ANRs, one per process name, kept through the provider's suspicious_anr path as one
 * serialized map, so that they outlive a process the system kills during the stall.
 */
object AnrStore {
    @JvmField
    var mContext: Context? = null

    /**
     * The folder of the reporter's data.
     */
    val directory: File
        get() = NeloStorageUtil.getProjDataDir(mContext!!)

    fun init() {
        mContext = AppLogger.context
    }

    /**
     * Saves the ANR now being seen (API 30+, where the next start can check the exit reason), once
     * the logger is built.
     */
    fun saveSuspiciousAnr(suspiciousAnr: Throwable) {
        if (!AppLogger.built.get()) {
            NeloStorageUtil.logger.w("[saveSuspiciousAnr] AppLogger not built yet, return")
        } else if (Build.VERSION.SDK_INT >= 30) {
            val anrLog = AppLogger.getLogger().generateAnrLog(suspiciousAnr)
            save(AnrRecord(anrLog, android.os.Process.myPid()), SystemInfo.getCurrentProcessName(mContext))
        }
    }

    @Synchronized
    fun save(record: AnrRecord, processName: String) {
        val anrs = loadSuspiciousAnrs() ?: HashMap()
        anrs[processName] = record
        write(anrs)
    }

    @Synchronized
    fun removeSuspiciousAnr(context: Context?, processName: String) {
        if (context != null && mContext == null) mContext = context
        val anrs = loadSuspiciousAnrs() ?: return
        if (anrs.remove(processName) != null) write(anrs)
    }

    /**
     * Null when nothing is saved or the saved value can't be read.
     */
    fun loadSuspiciousAnrs(): HashMap<String, AnrRecord>? {
        try {
            ProjectVersionStorage.contentResolver.query(
                ProjectVersionStorage.uri("suspicious_anr"), null, null, null, null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    @Suppress("UNCHECKED_CAST")
                    return SystemInfo.base64StringToObject(cursor.getString(0)) as HashMap<String, AnrRecord>?
                }
            }
        } catch (e: Throwable) {
            NeloStorageUtil.logger.w("loadSuspiciousAnrs error", e)
        }
        return null
    }

    private fun write(anrs: Map<String, AnrRecord>) {
        try {
            val values = ContentValues()
            values.put("suspicious_anr", SystemInfo.mapToBase64String(anrs))
            ProjectVersionStorage.contentResolver.insert(ProjectVersionStorage.uri("suspicious_anr"), values)
        } catch (e: Throwable) {
            NeloStorageUtil.logger.w("AnrStore write error", e)
        }
    }
}
