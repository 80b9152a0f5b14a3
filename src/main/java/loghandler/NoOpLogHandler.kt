/*
 * Stands in for a real handler when none could be built: each call only logs an error,
 * getAttribute answers null, and nothing is recorded or sent.
 */
package loghandler

import app.LogLevel
import app.cyvevik.storage.NeloStorageUtil

internal class NoOpLogHandler : LogHandler {
    /**
     * The level, message, throwable and attributes are all ignored.
     */
    override fun handleLog(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, String>,
        time: Long?,
        showLogcat: Boolean
    ) {
        NeloStorageUtil.logger.e("NoOpLogHandler handleLog, It's a no op log handler! There may be something wrong when building the logger")
    }

    override fun removeAttribute(key: String) {
        NeloStorageUtil.logger.e("NoOpLogHandler removeAttribute, It's a no op log handler! There may be something wrong when building the logger")
    }

    override fun getAttribute(key: String): String? {
        NeloStorageUtil.logger.e("NoOpLogHandler getAttribute, It's a no op log handler! There may be something wrong when building the logger")
        return null
    }
}
