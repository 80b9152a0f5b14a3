package logging

import app.LogLevel
import loghandler.LogHandler

/**
 * The reporter's own diagnostics (NeloStorageUtil.logger). Nothing is printed unless enabled is
 * set; debugMode adds detailed dumps (whole entries, stored ANRs).
 */
class InternalLogger(private val handler: LogHandler) {
    @Volatile
    var enabled = false

    @Volatile
    var debugMode = false

    val debugEnabled: Boolean
        get() = enabled && debugMode

    @JvmOverloads
    fun i(message: String, throwable: Throwable? = null) = log(LogLevel.INFO, message, throwable)

    @JvmOverloads
    fun w(message: String, throwable: Throwable? = null) = log(LogLevel.WARN, message, throwable)

    @JvmOverloads
    fun e(message: String, throwable: Throwable? = null) = log(LogLevel.ERROR, message, throwable)

    private fun log(level: LogLevel, message: String, throwable: Throwable?) {
        if (!enabled) return
        try {
            handler.handleLog(level, message, throwable, emptyMap(), System.currentTimeMillis(), false)
        } catch (ignore: Throwable) {
            // diagnostics must never break the caller
        }
    }
}
