package app.cyvevik.crash

import app.AppLogger
import app.cyvevik.storage.NeloStorageUtil
import crash.CrashFilter

/**
 * The process's default uncaught-exception handler once installed. It records the crash as
 * CrashReportSettings.mode says, then passes the crash on to the handler it replaced.
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    private var previous: Thread.UncaughtExceptionHandler? = null

    @Volatile
    var crashFilter: CrashFilter? = null

    fun install() {
        val current = Thread.getDefaultUncaughtExceptionHandler()
        if (current !== this) {
            previous = current
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            report(throwable)
        } catch (t: Throwable) {
            NeloStorageUtil.logger.w("CrashHandler, report error", t)
        }
        previous?.uncaughtException(thread, throwable)
    }

    private fun report(throwable: Throwable) {
        if (!AppLogger.built.get()) {
            NeloStorageUtil.logger.w("[reportCrash] AppLogger not built yet, return")
            return
        }
        if (crashFilter?.accept(throwable) == false) {
            NeloStorageUtil.logger.i("CrashHandler, crash dropped by the crash filter")
            return
        }
        when (CrashReportSettings.mode) {
            1 -> {
                // Stored before the process dies; sent now if there is time, else at the next start.
                AppLogger.getLogger().handleSilentCrash(throwable.toString(), throwable)
                NeloStorageUtil.setLastCrashTimestamp(AppLogger.context, System.currentTimeMillis())
                AppLogger.flush()
            }
            // Mode 2 asks the user first; there is no crash dialog screen, so nothing is sent.
            2 -> NeloStorageUtil.logger.w("CrashHandler, no crash dialog to ask the user, crash not sent")
        }
    }

    companion object {
        @JvmField
        val instance = CrashHandler()
    }
}
