/*
 * Lays out and maintains the app's private storage: a "nelo_proj_data" directory under filesDir
 * holds the install-id file, per-project version files and a two-level NDK crash-dump directory,
 * each created on first request. When a legacy marker file exists, older-format files and a
 * preferences file are removed. It also decides whether a throwable came from a crash-error
 * process or from application binding, stores crash timestamps in shared preferences to spot
 * repeat crashes within two seconds, and ends the process. All directory creation shares one lock
 * and one logger.
 */
package app.cyvevik.storage

import android.app.Activity
import android.content.Context
import android.os.Environment
import android.os.Process
import lifecycle.ActivityTracker
import loghandler.ConsoleLogHandler
import logging.InternalLogger
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.Date
import java.util.Locale
import kotlin.system.exitProcess

object NeloStorageUtil {

    /**
     * Guards the gap between exists() and mkdir() so concurrent callers of getProjDataDir and
     * getNdkCrashDumpDir do not both try to create the same directory.
     */
    val lock = Any()
    val logger = InternalLogger(ConsoleLogHandler("[NeloIn]"))

    // Converts a fixed 10dp to pixels, rounded.
    fun Context.dpToPx(): Int {
        return ((this.resources.displayMetrics.density * 10) + 0.5f).toInt()
    }

    fun getFilesDirPath(context: Context): String {
        // If filesDir is null, the system data directory is used instead.
        return context.filesDir?.absolutePath ?: Environment.getDataDirectory().absolutePath
    }

    fun truncateName(name: String): String {
        // A 70-character name becomes its first 64 characters plus "...", 67 in all; a name of
        // exactly 64 is returned unchanged.
        return if (name.length > 64) name.substring(0, 64) + "..." else name
    }

    fun getInstallIdFile(context: Context): File {
        return File(getProjDataDir(context), "nelo_install_id_v3")
    }

    fun getProjVersionFile(context: Context, projName: String): File {
        return File(
            getProjDataDir(context),
            String.format(Locale.US, "nelo_proj_version_v3_%s", projName)
        )
    }

    fun getProjDataDir(context: Context): File {
        val dir: File = File(context.filesDir, "nelo_proj_data")
        // Double-checked creation: the outer test skips the lock once the directory exists, and
        // the inner test repeats it after locking. A failed mkdir is only logged, and the File is
        // returned either way.
        if (!dir.exists()) {
            synchronized(lock) {
                if (!dir.exists()) {
                    if (dir.mkdir()) {
                        logger.i("checkAndMakeNeloDir, Dir nelo_proj_data created successfully")
                    } else {
                        logger.w("checkAndMakeNeloDir, Dir nelo_proj_data created failed")
                    }
                }
            }
        }
        return dir
    }

    fun getNdkCrashDumpDir(context: Context): File {
        val projDataDir = getProjDataDir(context)
        // The levels are made one at a time because mkdir creates only a single level, so each
        // parent must exist before its child.
        var ndkDir = File(projDataDir, "nelo_ndk")
        if (!ndkDir.exists()) {
            synchronized(lock) {
                if (!ndkDir.exists()) {
                    if (ndkDir.mkdir()) {
                        logger.i("getNeloNdkCrashDumpDir, Dir nelo_ndk created successfully")
                    } else {
                        logger.w("getNeloNdkCrashDumpDir, Dir nelo_ndk created failed")
                    }
                }
            }
        }
        ndkDir = File(ndkDir, "nelo_ndk_crash_dump")
        if (!ndkDir.exists()) {
            synchronized(lock) {
                if (!ndkDir.exists()) {
                    if (ndkDir.mkdir()) {
                        logger.i(
                            "getNeloNdkCrashDumpDir, Dir nelo_ndk_crash_dump created successfully"
                        )
                    } else {
                        logger.w(
                            "getNeloNdkCrashDumpDir, Dir nelo_ndk_crash_dump created failed"
                        )
                    }
                }
            }
        }
        return ndkDir
    }

    fun clearOldLocalData(context: Context) {
        try {
            val oldDir = File(getFilesDirPath(context) + File.separator + "nelo2_install.id_v2")
            // Cleanup runs only while the legacy marker exists, and the marker is deleted last, so
            // if an exception stops the work part-way, the next call repeats it.
            if (oldDir.exists()) {
                // If listFiles returns null, the cast throws, and the outer catch logs it.
                val oldFileList = File(getFilesDirPath(context)).listFiles(OldLocalDataFilter()) as Array<File>
                for (oldFile: File in oldFileList) {
                    deleteFile(oldFile)
                }
                if (context.deleteSharedPreferences("_neloSdk_log_crypto_pref_")) {
                    logger.i(
                        "deleteSharedPreferences, _neloSdk_log_crypto_pref_ deleted successfully"
                    )
                } else {
                    logger.i(
                        "deleteSharedPreferences, _neloSdk_log_crypto_pref_ deleted failed"
                    )
                }
                deleteFile(oldDir)
            }
        } catch (tr: Throwable) {
            logger.w("checkAndClearOldLocalData error", tr)
        }
    }

    fun deleteFile(file: File) {
        if (file.delete()) {
            logger.i("deleteFile, ${file.name} deleted successfully")
        } else {
            logger.i("deleteFile, ${file.name} deleted failed")
        }
    }

    fun isCrashErrorProcess(tr: Throwable): Boolean {
        val cmdline = try {
            val reader = BufferedReader(FileReader("/proc/self/cmdline"))
            // Trimming removes leading and trailing characters below '!', such as NUL padding and
            // spaces, around the process name.
            reader.readLine().dropWhile { it < '!' }.dropLastWhile { it < '!' }.also {
                reader.close()
            }
        } catch (e: IOException) {
            null
        }

        // A process whose name ends in ":crash_error_activity" counts as the crash process.
        if (cmdline != null && cmdline.endsWith(":crash_error_activity")) {
            return true
        }
        // Walks the whole cause chain; any frame in ActivityThread.handleBindApplication means the
        // failure happened while the application was being bound.
        var cause: Throwable? = tr
        while (cause != null) {
            for (me: StackTraceElement in cause.stackTrace) {
                val className = me.className
                if (className == "android.app.ActivityThread" && me.methodName == "handleBindApplication") {
                    return true
                }
            }
            cause = cause.cause
        }
        return false
    }

    // True if the last recorded crash happened less than 2 seconds ago.
    fun isRecentCrash(context: Context): Boolean {
        val lastCrashTimeStamp: Long =
            context.getSharedPreferences("custom_dialog_on_crash", 0)
                .getLong("last_crash_timestamp", -1L)

        val now = Date()
        // Stored 10000 and now 11500 gives 1500 < 2000, so true. The default -1 gives a huge gap,
        // so false. A timestamp later than now fails the first test.
        return lastCrashTimeStamp <= now.time && now.time - lastCrashTimeStamp < 2000
    }

    fun setLastCrashTimestamp(context: Context, timestamp: Long) {
        // commit() writes synchronously, so the timestamp is on disk before a following
        // killAppProcess ends the process.
        context.getSharedPreferences("custom_dialog_on_crash", 0)
            .edit()
            .putLong("last_crash_timestamp", timestamp)
            .commit()
    }

    fun killAppProcess() {
        val activity: Activity? =
            ActivityTracker.activityRef?.get()

        // The tracked activity is finished and its reference cleared before the kill.
        // exitProcess(10) then ends the JVM with status 10 if execution continues.
        if (activity != null) {
            activity.finish()
            ActivityTracker.activityRef?.clear()
        }

        Process.killProcess(Process.myPid())
        exitProcess(10)
    }
}
