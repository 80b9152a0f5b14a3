package crash

/**
 * Decides, before a crash is reported, whether it is sent: accept returns false to drop it.
 */
fun interface CrashFilter {
    fun accept(throwable: Throwable): Boolean
}
