/*
 * Performs the one-time build of the shared logger under the AppLogger class lock. It builds
 * through BaseBuilder, publishes the result to AppLogger.logger and sets the crash dialog text. On
 * success it marks AppLogger built, starts the ANR watchdog and queues a session start.
 * AppLogger.init must have set the context first.
 */
package app

import android.content.pm.PackageManager
import anr.AnrManager
import app.background.TaskRunnable
import app.cyvevik.crash.CrashReportSettings
import com.naver.nelo.sdk.android.logger.BaseBuilder
import com.naver.nelo.sdk.android.logger.Logger
import loghandler.NoOpLogHandler
import app.settings.RuntimeSettings
import storage.LogQueue
import app.cyvevik.storage.NeloStorageUtil

class AppLoggerBuilder : BaseBuilder(
    RuntimeSettings.collectorUrl,
    "YOUR_NELO_PROJECT_KEY",
    "2.3.3"
) {
    val timeoutMillis = 5000L
    val maxCacheSize = 100
    val maxStorageBytes = 0x1000000L

    /**
     * Copied into CrashReportSettings.mode during build, so changes made after build have no
     * effect.
     */
    var crashDialogMode: Int = 2
    val anrEnabled = true

    val sendMode = 2
    val sessionTimeoutMillis = 30_000L

    fun applyCrashDialogStrings() {
        CrashReportSettings.logcat = false
        CrashReportSettings.mode = crashDialogMode

        // Devices with the watch feature get the shorter title and prompt.
        CrashReportSettings.title = if (AppLogger.context.packageManager
                .hasSystemFeature(PackageManager.FEATURE_WATCH)
        ) {
            "App crashed"
        } else {
            "App has crashed."
        }
        CrashReportSettings.text = if (AppLogger.context.packageManager
                .hasSystemFeature(PackageManager.FEATURE_WATCH)
        ) {
            "Send crash to us?"
        } else {
            "An unexpected error occurred forcing the application to stop. Please help us fix this by sending us error data, all you have to do is click OK."
        }
    }

    override fun build(): Logger {
        try {
            synchronized(AppLogger::class.java) {
                val appLoggerBuilt = AppLogger.built
                if (!appLoggerBuilt.get()) {
                    val logger = NeloStorageUtil.logger
                    logger.debugMode = false

                    logger.i("Start building App Logger")

                    RuntimeSettings.workerCount = sendMode

                    AppLogger.logger = super.build()

                    applyCrashDialogStrings()

                    // A NoOpLogHandler after super.build marks failure. built stays false, so a
                    // later build call tries again.
                    if (AppLogger.logger.getHandler() is NoOpLogHandler) {
                        logger.e("Builder App Logger failed~")
                    } else {
                        LogQueue.enqueue(TaskRunnable(23, this))
                        // built is set before the watchdog is created, so the watchdog's built
                        // checks pass from the start.
                        appLoggerBuilt.set(true)
                        // Accessing AnrManager starts the ANR watchdog.
                        if (anrEnabled) AnrManager.watchdog
                        LogQueue.enqueue(Runnable { AppLogger.logger.startSession(true, System.currentTimeMillis()) })
                    }
                } else {
                    NeloStorageUtil.logger.e("AppLogger has already been built, please use Logger instead of AppLogger if you want build another~")
                }
            }
        } catch (e: Throwable) {
            NeloStorageUtil.logger.w("build AppLogger error", e)
        }
        // Returns the no-op logger after a failure and the existing logger when one is already
        // built.
        return AppLogger.logger
    }
}
