package app.log

import android.os.Build
import app.AppLogger
import app.cyvevik.storage.NeloStorageUtil
import app.cyvevik.storage.SystemInfo
import storage.ProjectVersionStorage
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Attributes every event carries about the device, the install and this run (SessionID is new
 * for each process start). init reads the install id, which the provider creates on first use.
 */
internal object BasicInfoManager {
    val basicInfo = ConcurrentHashMap<String, Any>()

    private val sessionId = UUID.randomUUID().toString()

    fun init() {
        basicInfo["NeloSDK"] = "Android"
        basicInfo["Platform"] = "Android " + Build.VERSION.RELEASE
        basicInfo["DeviceModel"] = "${Build.MODEL}"
        basicInfo["NeloInstallID"] = readInstallId()
        fillInBasicInfo()
    }

    /**
     * Refreshes the values that change while the app runs.
     */
    fun fillInBasicInfo() {
        basicInfo["SessionID"] = sessionId
        basicInfo["Locale"] = Locale.getDefault().toString()
        basicInfo["CountryCode"] = Locale.getDefault().country
        basicInfo["NetworkType"] = SystemInfo.getNetworkType(AppLogger.context)
    }

    fun getBasicInfo(key: String): String? {
        if ("SessionID" == key) return sessionId
        return basicInfo[key]?.toString()
    }

    private fun readInstallId(): String {
        try {
            ProjectVersionStorage.contentResolver.query(
                ProjectVersionStorage.uri("install_id"), null, null, null, null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return cursor.getString(0) ?: "-"
                }
            }
        } catch (e: Throwable) {
            NeloStorageUtil.logger.w("BasicInfoManager, readInstallId error", e)
        }
        return "-"
    }
}
