package loghandler

import android.util.Log
import app.LogLevel

/**
 * Prints each log to logcat under tag. It keeps no attributes.
 */
class ConsoleLogHandler(private val tag: String) : LogHandler {
    override fun handleLog(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, String>,
        time: Long?,
        showLogcat: Boolean
    ) {
        val text = if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable)
        // FATAL has no logcat priority of its own; it prints as ASSERT.
        Log.println(minOf(level.priority, Log.ASSERT), tag, text)
    }

    override fun removeAttribute(key: String) = Unit

    override fun getAttribute(key: String): String? = null
}
