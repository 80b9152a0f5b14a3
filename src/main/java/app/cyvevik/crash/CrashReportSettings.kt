package app.cyvevik.crash

/**
 * How crashes are reported, as AppLoggerBuilder sets it. mode: 0 none, 1 silent (sent without
 * asking), 2 dialog (the user is asked first, with title and text). logcat adds the main logcat
 * buffer to crash reports.
 */
object CrashReportSettings {
    @JvmField
    var mode = 0

    @JvmField
    var title: String? = null

    @JvmField
    var text: String? = null

    @JvmField
    var logcat = false
}
