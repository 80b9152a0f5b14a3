package anr

/**
 * The ANR detection's state: the running watchdog, or null if none was started.
 */
object AnrStateHolder {
    val state: AnrWatchDog?
        get() = AnrManager.watchdog
}
