package loghandler

import app.LogLevel

/**
 * Where a Logger hands its logs: AttributeLogHandler queues them for the collector,
 * ConsoleLogHandler prints them, NoOpLogHandler stands in when no logger could be built.
 */
interface LogHandler {
    fun handleLog(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, String>,
        time: Long?,
        showLogcat: Boolean
    )

    fun removeAttribute(key: String)

    fun getAttribute(key: String): String?
}
