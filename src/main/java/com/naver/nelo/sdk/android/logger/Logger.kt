package com.naver.nelo.sdk.android.logger

import android.database.Cursor
import android.util.Log
import app.LogLevel
import app.ShareMode
import crash.CrashFilter
import app.logfields.LogFieldNames
import app.log.LogEntry
import loghandler.AttributeLogHandler
import loghandler.LogHandler
import app.cyvevik.CrashStateHolder
import storage.ProjectVersionStorage
// AppLogger here is the reporter's own diagnostics (its logger and truncateName), not app.AppLogger
import app.cyvevik.storage.NeloStorageUtil as AppLogger
import app.cyvevik.storage.SystemInfo
import java.util.HashMap

/**
 * `Logger` - responsible for following services:
 *
 * - Transmitting attributes and messages. Using [d], [i], [w], [e], [v], [wtf] and [crash]
 * functions to log a message.
 *
 * - Adding and removing attributes that will be sent with [crash],
 * [d], [i], [w], [e] calls.
 *
 * - Generating [LogEntry] objects for crash and ANR reports.
 *
 * - Reporting app session events.
 */

open class Logger(
    private val handler: LogHandler
) {
    /**
     * Initiates adding attribute with given [key] and [value] into log entry. Note that [key]
     * should have length not greater than 64 and should not be a reserved field.
     * Values longer than 30720 characters are truncated.
     */
    fun addAttribute(key: String?, value: String?) {
        this.addAttribute(key, value, true)
    }

    /**
     * Reports a crash with [message] and [stackTrace]. If [stackTrace] is null
     * then a synthetic [RuntimeException] will be generated.
     */
    @JvmOverloads
    fun crash(message: String?, stackTrace: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        // crash() always passes a Throwable on, so the handler gets a stack trace even when the
        // caller supplied none.
        val crashT: Throwable = stackTrace
            ?: RuntimeException("No Throwable param passed for crash() API, so this is just a pre-defined Exception ")

        // A null message becomes the text "null" through Kotlin's nullable toString().
        handleCrashApi(message.toString(), crashT, attributes)
    }

    /**
     * Sends a log with [message] and [stackTrace]
     * with [LogLevel.DEBUG].
     */
    @JvmOverloads
    fun d(message: String?, stackTrace: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        handleLog(LogLevel.DEBUG, message.toString(), stackTrace, attributes)
    }

    /**
     * Sends a log with [message] and [stackTrace]
     * with [LogLevel.ERROR].
     */
    @JvmOverloads
    fun e(message: String?, stackTrace: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        handleLog(LogLevel.ERROR, message.toString(), stackTrace, attributes)
    }

    /**
     * Sends a log with [message] and [stackTrace]
     * with [LogLevel.INFO].
     */
    @JvmOverloads
    fun i(message: String?, stackTrace: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        handleLog(LogLevel.INFO, message.toString(), stackTrace, attributes)
    }

    /**
     * Sends a log with [message] and [stackTrace]
     * with [LogLevel.VERBOSE].
     */
    @JvmOverloads
    fun v(message: String?, stackTrace: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        handleLog(LogLevel.VERBOSE, message.toString(), stackTrace, attributes)
    }

    /**
     * Sends a log with [message] and [stackTrace]
     * with [LogLevel.WARN].
     */
    @JvmOverloads
    fun w(message: String?, stackTrace: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        handleLog(LogLevel.WARN, message.toString(), stackTrace, attributes)
    }

    /**
     * Sends a log with [message] and [stackTrace]
     * with [LogLevel.ASSERT].
     */
    @JvmOverloads
    fun wtf(message: String?, stackTrace: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        handleLog(LogLevel.ASSERT, message.toString(), stackTrace, attributes)
    }

    @JvmOverloads
    fun sendLogcat(message: String?, attributes: Map<String, Any?> = emptyMap()) {
        // Logcat capture is sent at INFO level with no throwable, flagged as nonFatalCapture.
        handleLog(LogLevel.INFO, message.toString(), null, attributes, nonFatalCapture = true)
    }

    private fun addAttribute(key: String?, value: String?, needCheckReserved: Boolean = true) {
        try {
            AppLogger.logger.i("Logger.addAttribute, {$key, $value}, needCheckReserved = $needCheckReserved")

            if (key == null) {
                AppLogger.logger.e("addAttribute, key null will be ignored")
                return
            }

            // check key conformance
            if (key.length > 64) {
                AppLogger.logger.e("The key [${AppLogger.truncateName(key)}] name is too long, maximum supported length 64")
                return
            }

            if (handler !is AttributeLogHandler) {
                AppLogger.logger.e("addAttribute, The Logger has no NeloLogHandler")
                return
            }

            // The 40-attribute cap applies only when needCheckReserved is true. Replacing a key
            // that is already present is still allowed at the cap.
            if (needCheckReserved && handler.attributesToAdd.keys.size >= 40 && !handler.attributesToAdd.containsKey(key)) {
                AppLogger.logger.e("Logger can't contain more than 40 custom attrs, $key ignored")
                return
            }
            // Skipped when needCheckReserved is false; that is how setUserId can write "UserId".
            if (needCheckReserved && SystemInfo.isKnownInterface(key)) {
                AppLogger.logger.e("The key [$key] can not be override in logger!")
                return
            }
            // Applied even when needCheckReserved is false, so "UserId" must still pass the
            // identifier check.
            if (!SystemInfo.isValidIdentifier(key)) {
                AppLogger.logger.e("Logger key [$key] is invalid!")
                return
            }

            // check value conformance
            if (value != null && value.toString().length > 30720) {
                handler.addAttribute(
                    key,
                    value.toString().substring(0, 30720),
                    needCheckReserved
                )
                AppLogger.logger.e("The attr value is too long, maximum supported length 30720 attr: $key, value length: ${value.toString().length}"
                )
            } else {
                handler.addAttribute(key, value, needCheckReserved)
            }
        } catch (t: Exception) {
            AppLogger.logger.w("addAttribute error", t)
        }
    }

    /**
     * Unlike handleAnr, this only builds and returns the entry and does not record it in
     * CrashStateHolder. timeOnAnr defaults to the time of the call.
     */
    internal fun generateAnrLog(
        throwable: Throwable? = null,
        timeOnAnr: Long? = System.currentTimeMillis()
    ): LogEntry? {
        try {
            if (handler !is AttributeLogHandler) {
                AppLogger.logger.w("handleGenerateAnrLog, The Logger has no NeloLogHandler")
                return null
            }
            val appendAttr: MutableMap<String, Any?> = HashMap()
            appendAttr["logType"] = "nelo-anr-log"


            return handler.handleAnr(
                throwable, appendAttr as HashMap<String, String?>,
                timeOnAnr
            )
        } catch (t: Exception) {
            AppLogger.logger.w("handleGenerateAnrLog error", t)
        }
        return null
    }

    /**
     * Builds the entry without locking the handler and without recording it. Returns null if the
     * handler is not an AttributeLogHandler or an exception occurs.
     */
    internal fun generateCrashLog(message: String, crashStacktrace: Throwable? = null): LogEntry? {
        try {
            if (handler !is AttributeLogHandler) {
                AppLogger.logger.w("handleGenerateCrashLog, The Logger has no NeloLogHandler")
                return null
            }
            return handler.handleCrash(message, crashStacktrace, emptyMap())
        } catch (t: Exception) {
            AppLogger.logger.w("handleGenerateCrashLog error", t)
        }
        return null
    }

    open fun getAttribute(key: String?): String? {
        try {
            if (key == null) {
                AppLogger.logger.e("getAttribute, the key is null")
                return null
            }
            return handler.getAttribute(key)
        } catch (t: Exception) {
            AppLogger.logger.w("getAttribute error", t)
        }
        return null
    }

    /**
     * Gets the [LogHandler] of this [Logger].
     */
    internal fun getHandler(): LogHandler = handler

    /**
     * Creates a [NativeLogger] backed by the handler of this [Logger].
     */
    internal fun getNativeLogger(): NativeLogger = NativeLogger(handler)

    internal fun handleAnr(
        throwable: Throwable? = null,
        timeOnAnr: Long? = System.currentTimeMillis()
    ) {
        try {
            if (handler !is AttributeLogHandler) {
                AppLogger.logger.w("handleAnr, The Logger has no NeloLogHandler")
                return
            }
            val appendAttr: MutableMap<String, Any?> = HashMap()
            appendAttr["logType"] = "nelo-anr-log"

            val logEntry = handler.handleAnr(
                throwable, appendAttr as HashMap<String, String?>,
                timeOnAnr
            )
            // Records the entry returned by handleAnr.
            CrashStateHolder.record(logEntry)
        } catch (t: Exception) {
            AppLogger.logger.w("handleAnr error", t)
        }
    }

    /**
     * Works with any LogHandler, not only AttributeLogHandler. Local attributes are filtered with
     * the 20-key limit before they reach the handler.
     */
    open fun handleLog(
        logLevel: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, Any?>,
        timestamp: Long? = System.currentTimeMillis(),
        nonFatalCapture: Boolean = false
    ) {
        try {
            if (localAttributes.isNotEmpty()) {
                AppLogger.logger.i("handleLog, localAttributes = $localAttributes")
            }

            val filteredLocalAttributes = filterLocalMap(localAttributes)
            handler.handleLog(logLevel, message, throwable, filteredLocalAttributes as Map<String, String>,timestamp, nonFatalCapture)
        } catch (t: Exception) {
            AppLogger.logger.w("handle log error", t)
        }
    }

    internal fun handleSessionLog(neloEvent: String, message: String, sessionMode: ShareMode, timestamp: Long? = System.currentTimeMillis()) {
        try {
            if (handler !is AttributeLogHandler) {
                AppLogger.logger.w("handleSessionLog, The Logger has no NeloLogHandler")
                return
            }
            val sessionAttr: MutableMap<String, Any?> = HashMap()
            sessionAttr["logType"] = "NeloInit"
            sessionAttr["NeloEvent"] = neloEvent
            // SessionSaved is added only for SEND_WITH_SAVE; other modes omit the attribute.
            if (sessionMode == ShareMode.SEND_WITH_SAVE) sessionAttr["SessionSaved"] =
                "true"
            handler.handleSessionLog(message, sessionAttr as HashMap<String, String>, timestamp)
        } catch (t: Exception) {
            AppLogger.logger.w("handleSessionLog error", t)
        }
    }

    internal fun handleSilentCrash(message: String, crashT: Throwable? = null) {
        try {
            if (handler !is AttributeLogHandler) {
                AppLogger.logger.w("handleCrash, The Logger has no NeloLogHandler")
                return
            }

            // Building the crash entry and recording it in CrashStateHolder happen as one step
            // under the handler's lock. This keeps them from interleaving with other crash reports
            // on the same handler.
            synchronized(handler) {
                val crashLog = handler.handleCrash(message, crashT, emptyMap())
                CrashStateHolder.record(crashLog)
            }
        } catch (t: Exception) {
            AppLogger.logger.w("handleCrash error", t)
        }
    }

    /**
     * Removes [key] and corresponding value ever passed to [Logger] with [addAttribute]
     * if this attribute present. Reserved keys can not be removed.
     */
    fun removeAttribute(key: String?) {
        AppLogger.logger.i("Logger.removeAttribute, key = $key")
        try {
            if (key == null) {
                AppLogger.logger.e("removeAttribute, the key is null")
                return
            }

            // Matching ignores case, so "logtype" is refused if "logType" is an event key. The
            // check uses LogFieldNames.eventKeys, not the SystemInfo reserved-key check used when
            // adding.
            for (eventKey in LogFieldNames.eventKeys) {
                if (key.equals(eventKey, ignoreCase = true)) {
                    AppLogger.logger.e("The key [$key] can not be removed in logger!")
                    return
                }

            }
            // Works with any LogHandler. Throwables are caught here, not only Exceptions.
            handler.removeAttribute(key)
        } catch (t: Throwable) {
            AppLogger.logger.w("removeAttribute error", t)
        }
    }

    /**
     * Sets the [LogLevel] of the handler of this [Logger]. A null level is ignored.
     */
    fun setLogLevel(logLevel: LogLevel?) {
        try {
            AppLogger.logger.i("Logger.setLogLevel logLevel = $logLevel")
            if (handler !is AttributeLogHandler) {
                AppLogger.logger.w("setLogLevel, The Logger has no NeloLogHandler")
                return
            }

            if (logLevel != null) {
                try {
                    // A failure to set the level is logged as a warning and does not reach the
                    // outer handler.
                    handler.logLevel = logLevel
                } catch (t: Exception) {
                    AppLogger.logger.w("setLogLevel, error", t)
                }
            }
        } catch (t: Exception) {
            AppLogger.logger.e("Logger setLogLevel error", t)
        }
    }

    /**
     * Specifies the userId. UserId being added as an ordinary attribute "UserId" with String value.
     */
    fun setUserId(userId: String?) {
        try {
            AppLogger.logger.i("Logger.setUserId userId = $userId")
            // Passes false so "UserId" bypasses the 40-attribute cap and the reserved-key check.
            // The length and identifier checks still apply.
            addAttribute("UserId", userId, false)
        } catch (t: Exception) {
            AppLogger.logger.e("Logger setUserId error", t)
        }
    }

    /**
     * Sends a session log. On app start it reports an install, an update or a plain session
     * creation; otherwise it reports turning to the foreground.
     */
    internal fun startSession(isAppStarted: Boolean, timestamp: Long?) {
        if (handler !is AttributeLogHandler) {
            AppLogger.logger.e("Logger startSession, NoOpLogHandler startSession canceled")
            return
        }
        // With ShareMode.NONE no session event is sent and the saved version is neither read nor
        // updated.
        if (handler.sessionMode == ShareMode.NONE) {
            AppLogger.logger.i("Logger startSession, sessionMode == SessionMode.NONE")
            return
        }

        var eventName = "SessionCreated"
        val commentStr: String
        if (isAppStarted) {
            // Both attributes must already be set. getAttribute returns null for a missing key or
            // on error, and nothing in startSession catches the NullPointerException that !! then
            // throws.
            val txtToken = getAttribute("txtToken")!!
            val appVersion = getAttribute("projectVersion")!!
            // Stays "NoSavedVersion" when no row is found. Unless this is a new install, that
            // differs from appVersion, so the start is reported as AppUpdated "NoSavedVersion ->
            // appVersion".
            var crashStackTrace: String = "NoSavedVersion"

            // query the saved project version
            var appExitReason: Cursor? = null
            try {
                val contentResolver = ProjectVersionStorage.contentResolver
                val queryUri = ProjectVersionStorage.mProjectVersionUri
                // txtToken goes in as the selection. If several rows match, the loop keeps column
                // 0 of the last row.
                appExitReason = contentResolver.query(queryUri, null, txtToken, null, null)
                if (appExitReason != null && appExitReason.count > 0) {
                    while (appExitReason.moveToNext()) {
                        crashStackTrace = appExitReason.getString(0)
                    }
                }
            } catch (error: Exception) {
                AppLogger.logger.w("getProjectVersion error", error)
            } finally {
                // The cursor is closed even when the query or the read throws.
                appExitReason?.close()
            }

            // A new install (the provider set isNewInstall when it created the install id) takes
            // precedence over the version comparison. Saving the version here gives the next
            // start a value to compare against.
            if (app.AppLogger.isNewInstall) {
                // save version information
                ProjectVersionStorage.saveProjectVersion(appVersion, txtToken)
                eventName = "AppInstalled"
                commentStr = "SessionCreated > App Installed"
            } else if (!appVersion.equals(crashStackTrace, ignoreCase = true)) {
                commentStr = "SessionCreated > App Updated : $crashStackTrace -> $appVersion"
                // save version information
                ProjectVersionStorage.saveProjectVersion(appVersion, txtToken)
                eventName = "AppUpdated"
            } else {
                commentStr = "SessionCreated"
            }
        } else {
            // eventName stays "SessionCreated". Only the comment marks this as a return to the
            // foreground.
            commentStr = "SessionCreated > Turning foreground"

        }

        handleSessionLog(eventName, commentStr, handler.sessionMode, timestamp)
    }

    private fun handleCrashApi(
        message: String,
        crashT: Throwable? = null,
        localAttributes: Map<String, Any?>
    ) {
        try {
            if (handler !is AttributeLogHandler) {
                AppLogger.logger.w("handleCrashApi, The Logger has no NeloLogHandler")
                return
            }

            if (localAttributes.isNotEmpty()) {
                AppLogger.logger.i("handleCrashApi, localAttributes = $localAttributes")
            }

            val filteredLocalAttributes = filterLocalMap(localAttributes)

            // Same lock as handleSilentCrash. Attributes are filtered before the lock is taken, to
            // keep the locked section short.
            synchronized(handler) {
                val crashLog = handler.handleCrash(message, crashT, filteredLocalAttributes as Map<String, String?>)
                CrashStateHolder.record(crashLog)
            }
        } catch (t: Exception) {
            AppLogger.logger.w("handleCrashApi error", t)
        }
    }

    internal fun filterLocalMap(localAttributes: Map<String, Any?>): Map<String, Any?> {
        val ret = HashMap<String, Any?>()
        for (key in localAttributes.keys) {
            // A map passed from Java can still hold a null key despite the Kotlin type.
            if (key == null) {
                AppLogger.logger.e("filterLocalMap, key null will be ignored")
                continue
            }
            // check key constraints
            if (ret.size >= 20 && !ret.containsKey(key)) {
                AppLogger.logger.e("localAttributes can't contain more than 20 attrs, key [" + key + "] ignored")
                break
            }
            if (key.length > 64) {
                AppLogger.logger.e("The key [" + AppLogger.truncateName(key) + "] name is too long, maximum supported length 64")
                continue
            }
            if (SystemInfo.isKnownInterface(key)) {
                AppLogger.logger.e("The key [$key] can not be override!")
                continue
            }

            if (!SystemInfo.isValidIdentifier(key)) {
                AppLogger.logger.e("[handleLog] The key [$key] is invalid!")
                continue
            }

            // Values longer than 30720 characters are cut to their first 30720 characters. Any
            // value is converted with toString() first, so non-String values are measured by their
            // text.
            if (localAttributes.get(key) != null && localAttributes.get(key).toString().length > 30720) {
                ret[key] =
                    localAttributes.get(key).toString().substring(0, 30720)
                AppLogger.logger.e("[handleLog] The attr value is too long, maximum supported length 30720 attr: $key, value Length: ${localAttributes[key].toString().length}")
                continue
            }
            // A null value is stored as the text "null", so the returned map never holds null
            // values.
            val v = localAttributes[key] ?: "null"
            ret[key] = v
        }
        return ret
    }

    /**
     * Builds a [Logger]. [build] also prints information about the built logger.
     *
     * [collectCrash] provides a [CrashFilter] instance which is applied to crashes before they are sent.
     */
    class Builder(
        endPoint: String?,
        txtToken: String?,
        projectVersion: String?
    ) : BaseBuilder(endPoint, txtToken, projectVersion) {

        private fun getCallerFrame(): String? {

            // For Builder the enclosing class is Logger. Its canonical name is used as a substring
            // to recognise Logger frames.
            val loggerClassName: String? = Builder::class.java.enclosingClass.canonicalName
            if (loggerClassName == null) {
                AppLogger.logger.i("getCallerName, loggerClassName is null")
                return null
            }

            val cause = Throwable()
            val stackList = cause.stackTrace

            // first frame outside the logger class, skipping the frame of this method
            var callerFrame: StackTraceElement? = null
            for (frame in stackList) {
                // Skips the first frame, which belongs to getCallerFrame itself, and every frame
                // whose class name contains the Logger name, so Logger and its nested Builder are
                // passed over. The first remaining frame is reported as the caller.
                if (!frame.className.contains(loggerClassName) && frame != stackList[0]) {
                    callerFrame = frame
                    break
                }
            }

            return callerFrame.toString()
        }

        private fun getLoggerInfo(): String {
            // The cast assumes an AttributeLogHandler. printLoggerInfo checks this before calling.
            val handler = getLogger().getHandler() as AttributeLogHandler
            val baseText =
                "A nelo logger is built${if (handler.sessionMode != ShareMode.NONE) ", it will also collect app sessions" else ""}"

            val detail =
                "Logger: (txtToken: ${getTxtToken()}, projectVersion: ${getProjectVersion()})"
            val caller = getCallerFrame()

            val sb = StringBuilder(baseText).apply {
                appendLine(". Detailed information:")
                appendLine(detail)
                if (caller != null) {
                    append("Built from: ($caller)")
                }
            }

            return sb.toString()
        }

        private fun printLoggerInfo() {
            val handler = getLogger().getHandler()
            if (handler !is AttributeLogHandler) return
            val internalLogEnabled = AppLogger.logger.enabled
            // With internal logging off but app.AppLogger.loggingEnabled, only a short hint is printed.
            // With both off, nothing is printed.
            if (!internalLogEnabled && app.AppLogger.loggingEnabled) {
                Log.i("[NeloIn]", "A nelo logger is built, for more information, call enableInternalLog")
                return
            }

            if (internalLogEnabled) {
                Log.i("[NeloIn]", getLoggerInfo())
            }
        }

        override fun build(): Logger {
            super.build()
            // Runs after super.build() so the printed details describe the built logger.
            printLoggerInfo()
            return getLogger()
        }

        /**
         * Sets custom filter to filter crash before it's sent
         */
        fun collectCrash(crashFilter: CrashFilter?): Builder {
            try {
                AppLogger.logger.i("Builder.collectCrash")
                // Errors from setting the filter are logged, and the builder is still returned so
                // chained calls continue.
                setNeloCrashFilter(crashFilter)
            } catch (t: Exception) {
                AppLogger.logger.e("collectCrash error", t)
            }
            return this
        }
    }
}
