/*
 * Builds the LogEntry for one report by layering caller attributes, crash details, message and
 * throwable fields, basic info, key removals, a timestamp and a generated id. For CRASH it writes
 * device, memory, disk and display details plus the stack trace into a single text attribute. For
 * NATIVE_CRASH it adds platform values and keeps the dump file as the entry's file attribute. The
 * only state kept between calls is a counter that keeps generated ids apart.
 */
package app.log

import android.os.Build
import android.text.TextUtils
import app.LogLevel
import app.AppLogger
import app.cyvevik.crash.CrashReportSettings
import app.cyvevik.storage.NeloStorageUtil
import app.cyvevik.storage.SystemInfo
import com.naver.nelo.sdk.android.logger.NativeLogger
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

internal object ReportEventFactory {
    private val counter = AtomicLong()
    /**
     * Precedence, lowest first: attributesToAdd, then the type-specific map (which already has
     * localAttributes on top), then logLevel, body and the throwable fields. Example:
     * attributesToAdd {a=1, b=2} with localAttributes {b=3} on a NORMAL event gives a=1, b=3.
     */
    fun createEvent(
        reportServer: String,
        eventType: LogType,
        attributesToAdd: Map<String, String?>,
        attributesToRemove: Set<String>,
        emitTime: Long?,
        localAttributes: Map<String, String>,
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        dmpDataFile: DmpDataFile? = null,
        appendLog: Boolean = false
    ): LogEntry {
        // A null emitTime stamps the event with the moment it is built.
        val timestamp = emitTime ?: System.currentTimeMillis()
        // Types other than CRASH and NATIVE_CRASH use the caller's local attributes unchanged.
        var eventAttr: Map<String, String?> = localAttributes
        when (eventType) {
            LogType.CRASH -> {
                val crashAttr = HashMap<String, String?>()
                crashAttr["logSource"] = "CrashDump"
                val context = AppLogger.context
                // Device and build details followed by the stack trace, sent as the crash dump body
                val baos = ByteArrayOutputStream()
                // A failure while collecting details is only logged; DmpData is still set from
                // whatever the buffer holds.
                try {
                    baos.use {
                        PrintStream(baos).use { ps ->
                            ps.println("Product: ${Build.PRODUCT}")
                            ps.println("CPU_ABI: ${Build.CPU_ABI}")
                            ps.println("TAGS: ${Build.TAGS}")
                            ps.println("VERSION_CODES.BASE: 1")
                            ps.println("MODEL: ${Build.MODEL}")
                            ps.println("SDK: ${Build.VERSION.SDK_INT}")
                            ps.println("VERSION.RELEASE: ${Build.VERSION.RELEASE}")
                            ps.println("DEVICE: ${Build.DEVICE}")
                            ps.println("DISPLAY: ${Build.DISPLAY}")
                            ps.println("BRAND: ${Build.BRAND}")
                            ps.println("BOARD: ${Build.BOARD}")
                            ps.println("FINGERPRINT: ${Build.FINGERPRINT}")
                            val packageName = context.packageName
                            if (!packageName.isNullOrEmpty()) {
                                ps.println("PACKAGE: ${context.packageName}")
                            }
                            ps.println("ID: ${Build.ID}")
                            ps.println("MANUFACTURER: ${Build.MANUFACTURER}")
                            ps.println("USER: ${Build.USER}")
                            SystemInfo.printRuntimeMemory(ps)
                            SystemInfo.printDebugMemoryInfo(ps)
                            SystemInfo.printMemoryInfo(context, ps)
                            SystemInfo.printDiskInfo(ps)
                            SystemInfo.printDisplayInfo(context, ps)
                            throwable?.printStackTrace(ps)
                        }
                    }
                } catch (e: Exception) {
                    NeloStorageUtil.logger.w("[DeviceInfo] getDeviceInformationString error occur", e)
                }
                // Reading after use has closed the stream works, because closing a
                // ByteArrayOutputStream leaves its contents readable.
                crashAttr["DmpData"] = String(baos.toByteArray(), StandardCharsets.UTF_8)
                if (CrashReportSettings.logcat) {
                    crashAttr["LogcatMain"] = SystemInfo.getLogcatMain(98304)
                }
                // Local attributes go in last, so a caller can override logSource or LogcatMain.
                crashAttr += localAttributes
                eventAttr = crashAttr
            }
            LogType.NATIVE_CRASH -> {
                val nativeAttr = HashMap<String, String?>()
                nativeAttr["logSource"] = "CrashDump"
                if (CrashReportSettings.logcat) {
                    nativeAttr["LogcatMain"] = SystemInfo.getLogcatMain(98304)
                }
                nativeAttr["NeloSDK"] = NativeLogger.getNativeNeloSdkValue()
                nativeAttr["Platform"] = NativeLogger.getNativePlatformValue()
                nativeAttr += localAttributes
                eventAttr = nativeAttr
            }
            else -> {}
        }

        val eventAttrToBuild = HashMap<String, String?>(attributesToAdd)
        eventAttrToBuild += eventAttr
        // Set after the merges so no attribute map can replace the level or body; an empty message
        // is sent as the fixed default text.
        eventAttrToBuild["logLevel"] = level.name
        eventAttrToBuild["body"] = if (TextUtils.isEmpty(message)) "Nelo Log" else message
        if (appendLog) {
            eventAttrToBuild["LogcatMain"] = SystemInfo.getLogcatMain(30 * 1024L)
            var proc: Process? = null
            var logList = "-"
            try {
                // Reading the events buffer is best effort: on failure LogcatEvents stays "-", and
                // the process is destroyed either way so it does not outlive the read.
                proc = Runtime.getRuntime().exec("logcat -b events -d -v threadtime -t 500 *:D") // 500 line
                logList = SystemInfo.readLimitedLines(proc.inputStream, 30 * 1024L)
            } catch (e: Exception) {
                NeloStorageUtil.logger.w("getLogcatEvents error", e)
            } finally {
                proc?.destroy()
            }
            eventAttrToBuild["LogcatEvents"] = logList
        }
        if (throwable != null) {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            throwable.printStackTrace(pw)
            eventAttrToBuild["Exception"] = sw.toString()

            // Prefers the cause's text, falls back to the throwable's own message, and omits Cause
            // when both are null.
            val cause = throwable.cause?.toString() ?: throwable.message
            if (cause != null) {
                eventAttrToBuild["Cause"] = cause
            }

            val stackElement = throwable.stackTrace
            if (stackElement.isNotEmpty()) {
                // Location is the top frame of the stack trace.
                eventAttrToBuild["Location"] = stackElement[0].toString()
            }
        }

        // Keys the caller removed are dropped unless this event supplies them itself, e.g.
        // attributesToRemove {b, c} with eventAttr holding b leaves {c}. The core fields, and
        // Exception when there is a throwable, can never be removed.
        val removalSet = Collections.synchronizedSet(HashSet<String>())
        removalSet += attributesToRemove
        removalSet -= eventAttr.keys
        removalSet.remove("logLevel")
        removalSet.remove("body")
        removalSet.remove("sendTime")
        if (throwable != null) {
            removalSet.remove("Exception")
        }

        val eventAttrToSend = ConcurrentHashMap<String, Any?>()
        // Basic info is optional: if it cannot be filled, the event is still built without it.
        try {
            BasicInfoManager.fillInBasicInfo()
            eventAttrToSend += BasicInfoManager.basicInfo
        } catch (t: Throwable) {
            NeloStorageUtil.logger.w("BasicInfoManager, fillInBasicInfo error", t)
        }
        // ConcurrentHashMap rejects null values, so null entries are filtered out here; basic info
        // went in first, so event attributes override it.
        eventAttrToSend += eventAttrToBuild.filterValues { it != null }
        // Runs after both merges, so removal also strips basic-info keys.
        removalSet.forEach {
            eventAttrToSend.remove(it)
        }
        eventAttrToSend["logTime"] = timestamp
        // A missing install or session id appears as the text null in the hashed string, and the
        // counter alone then keeps ids distinct.
        eventAttrToSend["@ulogId"] = SystemInfo.md5(
            "${eventAttrToSend["NeloInstallID"]}${eventAttrToSend["SessionID"]}${counter.incrementAndGet()}"
        )

        return LogEntry().apply {
            this.projectUrl = reportServer
            this.logType = eventType
            this.time = timestamp
            this.attributes = eventAttrToSend
            this.fileAttributes = dmpDataFile
        }
    }
}
