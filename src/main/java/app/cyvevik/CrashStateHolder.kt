package app.cyvevik

import android.content.ContentValues
import android.os.Message
import app.AppLogger
import app.cyvevik.storage.NeloStorageUtil.logger
import app.cyvevik.storage.SystemInfo
import app.http.HttpIoException
import app.http.HttpResponseException
import app.log.LogEntry
import app.settings.RuntimeSettings
import org.json.JSONObject
import storage.ProjectVersionStorage
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps the built events until they reach the collector: they are stored in the provider's
 * events table and sent, oldest first, by the flush worker.
 */
object CrashStateHolder {
    val initialized = AtomicBoolean(false)

    /**
     * Set by AppLogger.flush before it sends what = 3; the worker clears it when it flushes.
     */
    @Volatile
    var forceFlush = false

    internal val handler: FlushWorkerThread by lazy { FlushWorkerThread() }

    /**
     * Starts the worker and sends what earlier runs left stored.
     */
    fun init() {
        if (initialized.compareAndSet(false, true)) {
            handler.sendIfNotQueued(Message.obtain().apply { what = 3 })
        }
    }

    /**
     * Stores a crash or ANR entry built by the logger. A null entry (the build failed) is skipped.
     */
    fun record(entry: LogEntry?) {
        if (entry == null) {
            logger.w("CrashStateHolder.record, no entry to record")
            return
        }
        addLog(entry)
    }

    fun addLog(entry: LogEntry) {
        try {
            val values = ContentValues()
            values.put("data", JSONObject(entry.attributes as Map<*, *>).toString())
            values.put("upload_mark", 0)
            values.put("created_at", entry.time)
            values.put("url", entry.projectUrl)
            values.put("log_type", entry.logType.name)
            ProjectVersionStorage.contentResolver.insert(ProjectVersionStorage.uri("events"), values)
        } catch (e: Throwable) {
            logger.w("CrashStateHolder.addLog error", e)
        }
    }

    /**
     * Flushes at once when RuntimeSettings.maxItems events are waiting, else after
     * RuntimeSettings.timeout.
     */
    fun scheduleFlush() {
        var count = 0
        try {
            ProjectVersionStorage.contentResolver.query(
                ProjectVersionStorage.uri("events"), arrayOf("_id"), null, null, null
            )?.use { count = it.count }
        } catch (e: Throwable) {
            logger.w("CrashStateHolder.scheduleFlush error", e)
        }
        if (count >= RuntimeSettings.maxItems) {
            handler.sendIfNotQueued(Message.obtain().apply { what = 3 })
        } else {
            handler.sendDelayedIfNotQueued(Message.obtain().apply { what = 5 }, RuntimeSettings.timeout)
        }
    }

    /**
     * A 4xx answer other than 408 (timeout) and 429 (too many requests) will not change on a
     * retry, so the item is dropped; anything else is kept for a later flush.
     */
    fun shouldDelete(code: Int): Boolean = code in 400..499 && code != 408 && code != 429

    /**
     * Sends the stored events one POST each. Sent ones, and ones the collector refused for good,
     * are deleted. A connection error stops the flush and keeps the rest. Only the main process
     * sends, and only with consent.
     */
    internal fun flush() {
        try {
            if (RuntimeSettings.trackingConsent != ConsentMode.CONSENT_GRANTED) {
                logger.i("flush, trackingConsent = ${RuntimeSettings.trackingConsent}")
                return
            }
            if (!SystemInfo.isMainProcess(AppLogger.context)) {
                logger.w("flush, not in Main process")
                return
            }
            val resolver = ProjectVersionStorage.contentResolver
            val uri = ProjectVersionStorage.uri("events")
            val cursor = resolver.query(uri, arrayOf("_id", "data", "url"), null, null, "_id ASC") ?: return
            cursor.use {
                while (it.moveToNext()) {
                    val id = it.getLong(0)
                    var delete = true
                    try {
                        SystemInfo.postRequest(it.getString(2), it.getString(1))
                    } catch (e: HttpIoException) {
                        logger.w("flush, connection error, ${it.count - it.position} events kept", e)
                        return
                    } catch (e: HttpResponseException) {
                        delete = shouldDelete(e.code)
                    }
                    if (delete) {
                        resolver.delete(uri, "_id = ?", arrayOf(id.toString()))
                    }
                }
            }
        } catch (e: Throwable) {
            logger.w("CrashStateHolder.flush error", e)
        }
    }
}
