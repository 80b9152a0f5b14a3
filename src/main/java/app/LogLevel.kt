package app

/**
 * Levels of a log sent by Logger. A handler drops a log whose priority is below its own level;
 * the numbers follow android.util.Log, with FATAL (crashes) above ASSERT.
 */
enum class LogLevel(val priority: Int) {
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6),
    ASSERT(7),
    FATAL(8)
}
