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
        val next = previous
        if (next != null) {
            next.uncaughtException(thread, throwable)
        } else {
            // No earlier handler (a plain JVM): print it as the JVM does without one.
            System.err.print("Exception in thread \"" + thread.name + "\" ")
            throwable.printStackTrace()
        }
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
            // Mode 2 would ask the user with CrashReportSettings.title and text; that dialog screen
            // is not in the tree, so the crash is only stored and goes out with the next start's
            // flush (CrashStateHolder.init).
            2 -> {
                AppLogger.getLogger().handleSilentCrash(throwable.toString(), throwable)
                NeloStorageUtil.setLastCrashTimestamp(AppLogger.context, System.currentTimeMillis())
            }
        }
    }

    companion object {
        @JvmField
        val instance = CrashHandler()
    }
}
