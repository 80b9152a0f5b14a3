/*
 * Holds one log call's arguments so the work runs later off the caller's thread. When run, it
 * turns them into an event, stores it, and then asks for a flush. Storing comes before scheduling
 * so the flush can find the new event.
 */
package app.queue

import app.LogLevel
import app.cyvevik.CrashStateHolder
import app.cyvevik.storage.NeloStorageUtil
import app.log.LogType
import app.log.ReportEventFactory

/**
 * One log on its way to the collector: run on LogQueue, it builds the event, stores it and
 * schedules a flush.
 */
internal class LogTask(
    private val reportServer: String,
    private val logType: LogType,
    private val attributesToAdd: Map<String, String?>,
    private val attributesToRemove: Set<String>,
    private val emitTime: Long?,
    private val localAttributes: Map<String, String>,
    private val level: LogLevel,
    private val message: String,
    private val throwable: Throwable?,
    private val appendLog: Boolean = false
) : Runnable {
    override fun run() {
        try {
            val entry = ReportEventFactory.createEvent(
                reportServer,
                logType,
                attributesToAdd,
                attributesToRemove,
                emitTime,
                localAttributes,
                level,
                message,
                throwable,
                appendLog = appendLog
            )
            CrashStateHolder.addLog(entry)
            CrashStateHolder.scheduleFlush()
        } catch (t: Throwable) {
            // Any failure while building or storing is only logged, so no exception leaves run and
            // the flush is not scheduled for that entry.
            NeloStorageUtil.logger.w("LogTask error", t)
        }
    }
}
