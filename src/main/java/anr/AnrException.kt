package anr

/**
 * An ANR as a throwable: its stack trace is where thread (the main thread) stood when the stall
 * was seen.
 */
class AnrException(thread: Thread) : RuntimeException("Application Not Responding: the main thread was blocked") {
    init {
        stackTrace = thread.stackTrace
    }
}
