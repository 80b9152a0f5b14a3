/*
 * Detects main-thread hangs by posting a probe to the main looper each interval and checking after
 * the sleep whether it ran, then confirms an ANR by asking ActivityManager for a NOT_RESPONDING
 * process. A stall saves a suspicious record to AnrStore, and confirmation deletes that record and
 * reports the ANR through AppLogger. At start, checkLastExitInfo matches the system's exit records
 * against saved records, so a hang that killed the process is reported on the next launch.
 */
package anr

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Debug
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.AppLogger
import app.background.TaskRunnable
import logging.InternalLogger
import app.process.ProcessExitReasons
import app.cyvevik.CrashStateHolder
import store.AnrStore
import app.cyvevik.storage.NeloStorageUtil
import app.cyvevik.storage.SystemInfo
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class AnrWatchDog(
    val anrSaver: AnrStore,
    val internalLogger: InternalLogger,
    val context: Context
) : Thread() {
    val intervalMillis: Long = 3000
    /**
     * While false, stalls seen with a debugger attached or awaited are not reported.
     */
    val ignoreDebugger: Boolean = false
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Grows by intervalMillis each loop and is reset by the probe. A value of 0 after the sleep
     * means the probe ran in time, and a non-zero value before posting means the last probe is
     * still queued, so no second one is posted.
     */
    val ticks = AtomicLong(0)
    /**
     * Set by a confirmed report or by a debugger-suppressed stall. Nothing in this class clears
     * it, so later stalls only reset missedCount.
     */
    val anrReported = AtomicBoolean(false)
    /**
     * Whether NOT_RESPONDING was seen at the previous check; while it is true, stalls neither save
     * a new suspicious record nor raise a report.
     */
    var anrDialogShowing = false
    val checkRunnable: Runnable = TaskRunnable(24, this)
    /**
     * Counts healthy checks since the last stall, which sets it to 0, so 1 marks the first healthy
     * check after a stall. Starting at 1 keeps startup from logging a recovery.
     */
    var missedCount = 1

    override fun run() {
        try {
            name = "|ANR-WatchDog|"
            checkLastExitInfo()
            val interval = intervalMillis

            while (!isInterrupted) {
                val dialogChecked = ticks

                // The main thread resets the counter when it runs checkRunnable.
                val needPost = dialogChecked.get() == 0L

                dialogChecked.addAndGet(interval)

                if (needPost) {
                    mainHandler.post(checkRunnable)
                }

                try {
                    sleep(interval)
                } catch (e2: InterruptedException) {
                    currentThread().interrupt()
                    internalLogger.e("ANR detection interrupted: ${e2.message}")
                    return
                }

                // Example: ticks is 0, the probe is posted and ticks becomes 3000; if the main
                // thread stays blocked through the 3000 ms sleep, ticks is still 3000 and this
                // stall branch runs.
                if (dialogChecked.get() != 0L) {
                    val reported = anrReported
                    if (reported.get()) {
                        missedCount = 0
                    } else if (!ignoreDebugger &&
                        (Debug.isDebuggerConnected() || Debug.waitingForDebugger())
                    ) {
                        internalLogger.i("ANR detection, An ANR was detected but ignored because the debugger is connected.")
                        reported.set(true)
                    } else {
                        val dialogShowedLastTime = anrDialogShowing
                        // The record holds the main thread's stack, so checkLastExitInfo can still
                        // report it on a later launch if the system kills the process before
                        // confirmation.
                        if (!dialogShowedLastTime) {
                            internalLogger.i("saving suspicious anr")
                            val mainThread = mainHandler.looper.thread
                            val suspiciousAnr = AnrException(mainThread)
                            anrSaver.saveSuspiciousAnr(suspiciousAnr)
                        }

                        internalLogger.i("checking processesInErrorState")
                        val isAnrDialogShowing = hasProcessErrorState()
                        // Raises only on the check where the error state first appears, and
                        // compareAndSet flips anrReported so at most one report is raised.
                        if (isAnrDialogShowing &&
                            !dialogShowedLastTime &&
                            reported.compareAndSet(false, true)
                        ) {
                            internalLogger.i("ANR detection confirmed, Raising ANR")

                            internalLogger.i("removeCurrentProcessSuspiciousAnr")
                            // Needed only on API 30 and above, where checkLastExitInfo runs. The
                            // record is dropped because this ANR is reported now and must not be
                            // sent again on the next launch.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                val instance = AnrStore.mContext
                                val key = SystemInfo.getCurrentProcessName(instance)
                                AnrStore.removeSuspiciousAnr(null, key)
                            }

                            val mainThread2 = mainHandler.looper.thread
                            val anr = AnrException(mainThread2)
                            if (!AppLogger.built.get()) {
                                NeloStorageUtil.logger.w("[reportANR] AppLogger not built yet, return")
                            } else {
                                AppLogger.getLogger().handleAnr(anr)
                                AppLogger.flush()
                            }
                            anrDialogShowing = true
                        } else {
                            internalLogger.i(
                                "isAnrDialogShowing = $isAnrDialogShowing" +
                                    ", anrDialogShowedLastTime = $anrDialogShowing" +
                                    ", reported = ${reported.get()}"
                            )
                            if (!isAnrDialogShowing) {
                                anrDialogShowing = false
                            }
                        }

                        missedCount = 0
                    }
                } else {
                    missedCount += 1
                    // Refreshes the error state on the first healthy check after a stall and while
                    // it was last seen, so anrDialogShowing falls back to false once it clears.
                    // Example: a stall sets missedCount to 0, and the next healthy check makes it
                    // 1 and logs a recovery.
                    if (missedCount == 1 || anrDialogShowing) {
                        anrDialogShowing = hasProcessErrorState()
                        if (missedCount == 1) {
                            internalLogger.i("App recovered")
                        }
                        internalLogger.i("anr dialog showing = $anrDialogShowing")
                    }
                }
            }
        } catch (e: Throwable) {
            internalLogger.e("ANR detection error", e)
        }
    }

    /**
     * On API 30 and above, takes the exit records newer than the timestamp saved in preferences
     * and saves the newest one's timestamp. It then reports each exit that matches a saved
     * suspicious record and deletes that record.
     */
    fun checkLastExitInfo() {
        val TAG = "Nelo_prefs"
        val PREV_DETECT_TIME_KEY = "prev_detect_time_key"
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val systemService = context.getSystemService(Context.ACTIVITY_SERVICE)
                val activityManager = systemService as ActivityManager

                val exitReasons: MutableList<ApplicationExitInfo> =
                    ProcessExitReasons.getProcessExitReasons(activityManager) as MutableList<ApplicationExitInfo>

                if (exitReasons.size == 0) return

                val sharedPreferences: SharedPreferences = context.getSharedPreferences(TAG, 0)

                val getPrevDetectTime = sharedPreferences.getLong(PREV_DETECT_TIME_KEY, 0)

                val unprocessedProcessExitInfos: MutableList<ApplicationExitInfo> = ArrayList()

                // Exit infos come newest first; stop at the last one already handled.
                for (exitInfo in exitReasons) {
                    if (exitInfo.timestamp <= getPrevDetectTime) break
                    unprocessedProcessExitInfos.add(exitInfo)
                    internalLogger.i("Exit pid: ${exitInfo.pid}, processName: ${exitInfo.processName}, time: ${exitInfo.timestamp}, reason: ${exitInfo.reason}, description: ${exitInfo.description}")
                }

                if (!unprocessedProcessExitInfos.isEmpty()) {
                    val prevMainProcessExitTime = unprocessedProcessExitInfos[0].timestamp
                    val prevEditor: SharedPreferences.Editor = sharedPreferences.edit()
                    // Index 0 is the newest record, and commit writes before matching starts, so
                    // an exit that fails to match is never examined on a later launch.
                    prevEditor.putLong(PREV_DETECT_TIME_KEY, prevMainProcessExitTime).commit()
                }

                val suspiciousAnrs = AnrStore.loadSuspiciousAnrs()
                if (suspiciousAnrs == null) {
                    internalLogger.i("no saved suspiciousAnr, no need to check LastExitInfo")
                } else {
                    if (internalLogger.debugMode) {
                        for (entry in suspiciousAnrs.entries) {
                            internalLogger.i("suspiciousAnr Info: $entry")
                        }
                    }

                    for (exitInfo2 in unprocessedProcessExitInfos) {
                        // Records are keyed by process name and must also share the pid. With
                        // crash.time 1,000,000, an exit at 1,599,999 matches and one at 1,600,000
                        // does not.
                        val suspiciousAnr: AnrRecord? = suspiciousAnrs[exitInfo2.processName]
                        val crash = suspiciousAnr?.crashLog

                        // Reason 6 is an ANR exit; it must be within ten minutes of the saved one.
                        if (crash != null && exitInfo2.reason == 6 &&
                            exitInfo2.timestamp >= crash.time && exitInfo2.timestamp < crash.time + 10 * 60 * 1000 && exitInfo2.pid == suspiciousAnr?.pid
                        ) {
                            internalLogger.i("Last exit info matches saved suspicious anr!")
                            if (!AppLogger.built.get()) {
                                NeloStorageUtil.logger.w("[sendSuspiciousAnr] AppLogger not built yet, return")
                            } else {
                                // Queues the saved log and sends CrashStateHolder.handler the same
                                // message that flush() sends, without setting forceFlush.
                                CrashStateHolder.addLog(crash)
                                CrashStateHolder.handler.sendIfNotQueued(
                                    Message.obtain().apply {
                                        what = 3
                                    }
                                )
                            }
                            AnrStore.removeSuspiciousAnr(null, exitInfo2.processName)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            internalLogger.w("checkLastExitInfo error", e)
        }
    }

    /**
     * Returns true if any listed process has the NOT_RESPONDING condition. A missing
     * ActivityManager counts as true, while a failed query or a null list counts as false.
     */
    fun hasProcessErrorState(): Boolean {
        val systemService = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        if (systemService == null) {
            return true
        }

        val processErrorStates: List<ActivityManager.ProcessErrorStateInfo>? = try {
            systemService.processesInErrorState
        } catch (t: Throwable) {
            internalLogger.e("Error getting ActivityManager#getProcessesInErrorState.", t)
            null
        }

        if (processErrorStates != null) {
            for (processErrorState in processErrorStates) {
                if (processErrorState.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    return true
                }
            }
        }
        return false
    }
}
