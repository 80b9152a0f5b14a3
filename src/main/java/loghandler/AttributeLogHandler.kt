/*
 * Holds one logger's attribute state and turns log calls into events. Ordinary and session logs
 * are queued as LogTask items, while ANR, crash and native-crash calls build a LogEntry at once
 * and return it. Three collections are shared: global attributes, local attributes that override
 * them, and a set of keys to strip. Reads and writes of them run under the instance lock, and
 * buildAttributes hands out copies so queued tasks do not see later changes. An optional delegate
 * receives each ordinary log first.
 */
package loghandler

import app.LogLevel
import app.ShareMode
import app.log.BasicInfoManager
import app.log.DmpDataFile
import app.log.LogEntry
import app.log.LogType
import app.log.ReportEventFactory
import app.cyvevik.storage.NeloStorageUtil
import storage.LogQueue
import app.queue.LogTask
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

internal class AttributeLogHandler(
    private val reportServer: String,
    var logLevel: LogLevel,
    private val attributesPre: ConcurrentHashMap<String, String>,
    val attributesToAdd: ConcurrentHashMap<String, String>,
    private val attributesToRemove: MutableSet<String>,
    val sessionMode: ShareMode,
    private val delegate: LogHandler?
) : LogHandler {

    /**
     * A removal lasts until the key is added again, since addAttribute clears the mark.
     */
    override fun removeAttribute(key: String) {
        try {
            synchronized(this) {
                attributesToAdd.remove(key)
                attributesPre.remove(key)
                attributesToRemove.add(key)
            }
        } catch (e: Exception) {
            NeloStorageUtil.logger.w("removeAttribute error", e)
        }
    }

    override fun getAttribute(key: String): String? {
        return try {
            synchronized(this) {
                // Lookup order is logLevel, then removed keys (null even if basic info has them),
                // then local, then global, then basic info read outside the lock.
                if ("logLevel" == key) {
                    return logLevel.toString()
                } else if (attributesToRemove.contains(key)) {
                    return null
                } else if (attributesPre.containsKey(key)) {
                    return attributesPre[key].toString()
                } else if (attributesToAdd.containsKey(key)) {
                    return attributesToAdd[key].toString()
                }
            }
            BasicInfoManager.getBasicInfo(key)
        } catch (e: Exception) {
            NeloStorageUtil.logger.w("removeAttribute error", e)
            null
        }
    }

    override fun handleLog(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, String>,
        sendTime: Long?,
        showLog: Boolean
    ) {
        try {
            // The delegate runs before the level check and with showLog false, so it sees every
            // message and never appends logcat.
            delegate?.handleLog(level, message, throwable, localAttributes, sendTime, false)
            synchronized(this) {
                var msg = message
                // Messages whose priority is below the configured level are dropped after the
                // delegate has run.
                if (level.priority < logLevel.priority) {
                    NeloStorageUtil.logger.w("The log's level is lower than the logger setting, ignored")
                    return
                }
                // Messages over 512000 characters are cut to their first 512000 and still sent.
                if (msg.length > 512_000) {
                    NeloStorageUtil.logger.w("The msg is too long, maximum supported length 512000, msg Length: ${msg.length}")
                    msg = msg.substring(0, 512000)
                }
                val (attrAdd, attrRemove) = buildAttributes()
                // SessionID is read at call time, so the queued task keeps the session that was
                // current when the log was made.
                attrAdd["SessionID"] = BasicInfoManager.getBasicInfo("SessionID")
                // A throwable turns an ordinary log into a non-fatal report.
                val logType = if (throwable == null) LogType.NORMAL else LogType.NON_FATAL
                LogQueue.enqueue(
                    LogTask(
                        reportServer,
                        logType,
                        attrAdd,
                        attrRemove,
                        sendTime,
                        localAttributes,
                        level,
                        msg,
                        throwable,
                        appendLog = showLog
                    )
                )
            }
        } catch (t: Throwable) {
            NeloStorageUtil.logger.w("handleLog, handleLog error", t)
        }
    }

    fun handleSessionLog(message: String, sessionAttributes: HashMap<String, String>, sendTime: Long?) {
        // Session logs always use DEBUG and bypass the level filter.
        val logLevel = LogLevel.DEBUG
        try {
            synchronized(this) {
                val (attrAdd, attrRemove) = buildAttributes()

                attrAdd["SessionID"] = BasicInfoManager.getBasicInfo("SessionID")
                LogQueue.enqueue(
                    LogTask(
                        reportServer,
                        LogType.SESSION,
                        attrAdd,
                        attrRemove,
                        sendTime,
                        sessionAttributes,
                        logLevel,
                        message,
                        null
                    )
                )
            }
        } catch (t: Throwable) {
            NeloStorageUtil.logger.w("handleSessionLog, handleSessionLog error", t)
        }
    }

    /**
     * A null value is stored as the text null. A global write also replaces an existing local
     * value so it is not hidden by it, while a local write never touches the global map. Example:
     * local k=1, then global k=2 leaves both maps at 2.
     */
    fun addAttribute(key: String, value: String?, global: Boolean) {
        try {
            synchronized(this) {
                val v = value ?: "null"
                if (global) {
                    if (attributesPre.containsKey(key)) {
                        attributesPre[key] = v
                    }
                    attributesToAdd[key] = v
                } else {
                    attributesPre[key] = v
                }
                attributesToRemove.remove(key)
            }
        } catch (e: Exception) {
            NeloStorageUtil.logger.w("addAttribute error", e)
        }
    }

    /**
     * Callers hold the instance lock. Global attributes are copied first and local ones put over
     * them, and the removal set is copied, so callers may change both results freely.
     */
    fun buildAttributes(): Pair<MutableMap<String, String?>, Set<String>> {
        // Whatever map is chosen here is copied into outAttr below.
        val attr: Map<String, String> = when (attributesToAdd.size) {
            0 -> emptyMap()
            1 -> {
                val entry = attributesToAdd.entries.iterator().next()
                Collections.singletonMap(entry.key, entry.value)
            }
            else -> LinkedHashMap(attributesToAdd)
        }
        val outAttr = LinkedHashMap<String, String?>(attr)
        outAttr.putAll(attributesPre)
        val outRemove = attributesToRemove.toSet()
        return Pair(outAttr, outRemove)
    }

    /**
     * ANR, crash and native crash skip the queue and the level filter and return the entry built
     * while holding the lock; unlike the log methods, exceptions from building it reach the
     * caller.
     */
    fun handleAnr(throwable: Throwable?, attributes: HashMap<String, String?>?, sendTime: Long?): LogEntry {
        val logLevel = LogLevel.ERROR
        return synchronized(this) {
            val (attrAdd, attrRemove) = buildAttributes()
            ReportEventFactory.createEvent(
                reportServer,
                LogType.ANR,
                attrAdd,
                attrRemove,
                sendTime,
                (attributes ?: emptyMap<String, String?>()) as Map<String, String>,
                logLevel,
                "ANR detected by NELO",
                throwable
            )
        }
    }

    fun handleCrash(message: String, throwable: Throwable?, localAttributes: Map<String, String?>): LogEntry {
        // Passes no emit time, so the crash is stamped when the entry is built.
        val logLevel = LogLevel.FATAL
        return synchronized(this) {
            val (attrAdd, attrRemove) = buildAttributes()
            ReportEventFactory.createEvent(
                reportServer,
                LogType.CRASH,
                attrAdd,
                attrRemove,
                null,
                localAttributes as Map<String, String>,
                logLevel,
                message,
                throwable
            )
        }
    }

    /**
     * Native crashes carry no local attributes or throwable; the dump file travels as the entry's
     * file attribute.
     */
    fun handleNativeCrash(dmpDataFile: DmpDataFile): LogEntry {
        val level = LogLevel.FATAL
        return synchronized(this) {
            val (attrAdd, attrRemove) = buildAttributes()
            ReportEventFactory.createEvent(
                reportServer,
                LogType.NATIVE_CRASH,
                attrAdd,
                attrRemove,
                null,
                emptyMap(),
                level,
                "Android NDK Crash",
                null,
                dmpDataFile
            )
        }
    }

}
