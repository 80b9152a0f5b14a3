/*
 * Gathers device, process, memory, disk and display facts for diagnostic reports, formats and
 * serializes data, and sends gzip-compressed POST bodies. Process-name lookups share one cached
 * field, which is filled by trying the platform API, then reflection on ActivityThread, then the
 * activity manager's running-process list. isMainProcess compares that name against the
 * application's declared process name. The print methods each write one bracketed line to a given
 * PrintStream and log rather than throw on failure. The two POST methods rethrow failures as
 * HttpIoException or HttpResponseException. Many other helpers catch Throwable and return a
 * placeholder such as null, "-", "" or "unknown process".
 */
package app.cyvevik.storage

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Debug
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.util.Base64
import android.util.DisplayMetrics
import android.view.Surface
import app.cyvevik.storage.NeloStorageUtil.logger
import app.logfields.LogFieldNames
import app.http.HttpIoException
import app.http.HttpResponseException
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.OutputStream
import java.io.PrintStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID
import java.util.regex.Pattern
import java.util.zip.GZIPOutputStream

internal object SystemInfo {

    private val cellularInterfaces = arrayOf("rmnet", "ppp", "pdp", "pnp", "rmnet_sdio", "uwbr", "wimax", "vsnet", "usb", "ccmni", "eth")
    private val wifiInterfaces = arrayOf("wlan", "eth", "tiwlan", "athwlan", "ra")
    private val rootBinaryPaths = arrayOf(
            "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
            "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/",
    )
    /**
     * Cache for getCurrentProcessName; once it holds a non-empty name, later calls return it
     * without any lookup.
     */
    private var processName: String? = null

    /**
     * Reverses mapToBase64String by decoding unwrapped URL-safe Base64 and reading back one
     * Java-serialized object. Null or empty input returns null, and any decode or deserialization
     * failure is logged and also returns null, so callers cannot tell a bad string from an absent
     * one.
     */
    fun base64StringToObject(str: String?): Any? {
        return try {
            if (TextUtils.isEmpty(str)) return null

            // These flags match the ones used by mapToBase64String, so text produced there decodes
            // here.
            val serializableBytes = Base64.decode(str!!, Base64.NO_WRAP or Base64.URL_SAFE)

            val byteArrayInputStream = ByteArrayInputStream(serializableBytes)

            // `use` closes both streams even when readObject throws.
            byteArrayInputStream.use { bais ->
                ObjectInputStream(bais).use { ois ->
                    ois.readObject()
                }
            }
        } catch (throwable: Throwable) {
            logger.w("base64String2Object error", throwable)
            null
        }
    }

    /**
     * Returns def for null or "", otherwise str; for example (null, "-") gives "-" and ("a", "-")
     * gives "a". The !! cannot fail, because TextUtils.isEmpty is true for null.
     */
    fun defaultIfEmpty(str: String?, def: String): String {
        return if (TextUtils.isEmpty(str)) def else str!!
    }

    /**
     * Gives "-" for a null UUID; otherwise it gives the UUID's standard text form, which is never
     * empty.
     */
    fun uuidToString(uuid: UUID?): String {
        return if (uuid != null) {
            defaultIfEmpty(uuid.toString(), "-")
        } else {
            "-"
        }
    }

    /**
     * Pretty-prints JSON in one character pass without parsing it, tracking only whether the scan
     * is inside a quoted string. Outside strings, each '{' or '[' is followed by a newline and one
     * more tab, each ',' by a newline at the current depth, and each '}' or ']' goes on a new line
     * one tab shallower. Existing whitespace is copied unchanged. For example {"a":1,"b":[2]}
     * becomes "\n{\n\t\"a\":1,\n\t\"b\":[\n\t\t2\n\t]\n}". Empty input or an exception gives "".
     */
    @JvmStatic
    fun formatJson(json: String): String {
        var result = ""
        try {
            if ("" == json) return result
            // True while inside a string literal, whether key or value, so braces and commas
            // inside strings are copied without adding line breaks.
            var keyStarted = false
            var currentIndentLevel = 0
            val stringBuilder = StringBuilder()
            stringBuilder.append('\n')

            // Holds the previous character so that an escaped quote (\") does not toggle the
            // string state.
            var previous: Char = 0.toChar()
            for (i in 0..<json.length) {
                val current: Char = json[i]

                // Handle quotes
                if (current == '"') {
                    if (previous != '\\') {
                        keyStarted = !keyStarted
                    }
                    stringBuilder.append(current)
                }
                // Handle commas
                else if (current == ',') {
                    stringBuilder.append(current)
                    // A comma inside a string stays on the same line.
                    if (previous != '\\' && !keyStarted) {
                        stringBuilder.append('\n')
                        appendIndent(currentIndentLevel, stringBuilder)
                    }
                }
                // Handle opening brackets
                else if (current == '[' || current == '{') {
                    stringBuilder.append(current)
                    if (!keyStarted) {
                        stringBuilder.append('\n')
                        currentIndentLevel++
                        appendIndent(currentIndentLevel, stringBuilder)
                    }
                }
                // Handle closing brackets
                else if (current == ']' || current == '}') {
                    if (!keyStarted) {
                        stringBuilder.append('\n')
                        // With more closers than openers the depth drops below zero, and
                        // appendIndent then adds no tabs.
                        currentIndentLevel--
                        appendIndent(currentIndentLevel, stringBuilder)
                    }
                    stringBuilder.append(current)
                }
                // Handle other characters
                else {
                    stringBuilder.append(current)
                }
                previous = current
            }
            result = stringBuilder.toString()
        } catch (throwable: Throwable) {
            logger.w("formatJSON error", throwable)
        }
        return result
    }

    /**
     * Appends one tab per level; a zero or negative count leaves the builder unchanged because the
     * range is empty.
     */
    private fun appendIndent(numberOfIndents: Int, stringBuilder: StringBuilder) {
        try {
            for (i in 0..<numberOfIndents) {
                stringBuilder.append('\t')
            }
        } catch (throwable: Throwable) {
            logger.w("addIndentBlank error", throwable)
        }
    }

    /**
     * Tries each source in turn and stops at the first non-empty name: the cache,
     * Application.getProcessName on API 28 and later, the reflective ActivityThread call, and then
     * the activity manager. Each result is written into processName, so a success is cached for
     * later calls. If every source fails, it returns "unknown process" without caching it, so the
     * next call tries again.
     */
    fun getCurrentProcessName(context: Context?): String {
        try {
            // cache
            if (!TextUtils.isEmpty(processName)) {
                return processName!!
            }

            // Android Pie or above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName()
            }

            // cache again
            if (!TextUtils.isEmpty(processName)) {
                return processName!!
            }

            // "android.app.ActivityThread", all versions
            try {
                // currentProcessName is static, so it is invoked with a null receiver; a
                // non-String result leaves the cache null.
                val activityThread: Class<*> = Class.forName("android.app.ActivityThread")
                val methodName = "currentProcessName"
                val getProcessName = activityThread.getDeclaredMethod(methodName)
                getProcessName.isAccessible = true
                val obj: Any = getProcessName.invoke(null)
                processName = if (obj is String) obj else null
            } catch (throwable: Throwable) {
                logger.i("AppInfoUtils, getCurrentProcessNameByActivityThread error", throwable)
                processName = null
            }

            // cache again
            if (!TextUtils.isEmpty(processName)) {
                return processName!!
            }

            // use ActivityManager to get process name by pid
            processName = getProcessNameByActivityManager(context)

            // cache again
            if (!TextUtils.isEmpty(processName)) {
                return processName!!
            }
        } catch (throwable: Throwable) {
            logger.i("AppInfoUtils, getCurrentProcessName error", throwable)
        }
        return "unknown process"
    }

    /**
     * Finds this process by matching its own pid in the running-process list. A null context, a
     * null list, no matching pid or an exception all give null.
     */
    private fun getProcessNameByActivityManager(context: Context?): String? {
        if (context == null) return null
        try {
            val pid = android.os.Process.myPid()
            val mActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processInfoList = mActivityManager.runningAppProcesses
            if (processInfoList != null) {
                for (processInfo in processInfoList) {
                    if (processInfo.pid == pid) {
                        return processInfo.processName
                    }
                }
            }
        } catch (throwable: Throwable) {
            logger.i("AppInfoUtils, getCurrentProcessNameByActivityManager error", throwable)
        }
        return null
    }

    /**
     * Dumps (-d) the last 500 main-buffer logcat lines at debug level and above, in threadtime
     * format. readLimitedLines then keeps at most limit characters, taken from the newest end. It
     * returns "-" if exec or reading fails, and readLimitedLines also returns "-" for empty
     * output. The child process is destroyed in finally on both paths, and the stream is closed by
     * readLimitedLines.
     */
    fun getLogcatMain(limit: Long): String {
        var process: Process? = null
        var `is`: InputStream? = null
        try {
            val command = "logcat -b main -d -v threadtime -t 500 *:D"
            process = Runtime.getRuntime().exec(command)
            `is` = process.inputStream
            return readLimitedLines(`is`, limit)
        } catch (e: Exception) {
            logger.w("getLogcatMain error", e)
        } finally {
            process?.destroy()
        }
        return "-"
    }

    /**
     * Reads the main process name from a fixed key in the application's manifest meta-data. A null
     * context, an absent key or an exception gives "".
     */
    private fun getMainProcessNameFromMeta(context: Context?): String {
        if (context == null)
            return ""
        try {
            val packageName: String = context.applicationContext.packageName

            val applicationInfo = context.applicationContext.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            // metaData is null when the manifest declares no meta-data; an empty Bundle makes
            // getString return null, which becomes "".
            val metaData = applicationInfo.metaData ?: Bundle()

            return metaData.getString("com.naver.nelo.sdk.android.MainProcessName") ?: ""
        } catch (throwable: Throwable) {
            logger.i("AppInfoUtils, getMainProcessNameFromMeta error", throwable)
        }

        return ""
    }

    /**
     * Labels the active network by transport, testing Bluetooth, then Wi-Fi, then Cellular, then
     * Ethernet, so a network reporting several transports gets the first match. Any other
     * transport, such as VPN alone, gives "No Connection", as do a null context, no active network
     * and missing capabilities. Exceptions from the connectivity service are not caught here and
     * reach the caller.
     */
    fun getNetworkType(context: Context?): String {
        if (context == null) {
            logger.w("NetworkUtil, getNetworkTypeByCapabilities context is null : No Connection")
            return "No Connection"
        }

        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: Network = cm.activeNetwork ?: return "No Connection"
        val networkCapabilities: NetworkCapabilities = cm.getNetworkCapabilities(activeNetwork)
                ?: return "No Connection"

        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> "Bluetooth"
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "Wi-Fi"
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Cellular"
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
            else -> "No Connection"
        }
    }

    // Reads the first display's rotation through reflection
    @Suppress("DEPRECATION")
    internal fun getRotation(context: Context): String {
        // Reads the Context.DISPLAY_SERVICE constant by reflection, calls getDisplays on that
        // service, and calls getRotation on the first display. Known Surface values map to names,
        // for example 1 (Surface.ROTATION_90) gives "ROTATION_90", and any other int n gives
        // "ROTATION_UNKNOWN_n".
        try {
            val displayService = context.javaClass.getField("DISPLAY_SERVICE").get(null) as String
            val windowManager = context.getSystemService(displayService)
            val displays: Array<*>? = windowManager!!.javaClass.getMethod("getDisplays").invoke(windowManager) as Array<*>?
            if (displays != null && displays.isNotEmpty()) {
                val display = displays[0]
                if (display != null) {
                    val rotation = display.javaClass.getMethod("getRotation").invoke(display) as Int
                    return when (rotation) {
                        Surface.ROTATION_0 -> "ROTATION_0"
                        Surface.ROTATION_90 -> "ROTATION_90"
                        Surface.ROTATION_180 -> "ROTATION_180"
                        Surface.ROTATION_270 -> "ROTATION_270"
                        else -> "ROTATION_UNKNOWN_$rotation"
                    }
                }
            }
            return "ROTATION_UNKNOWN"
        } catch (t: Throwable) {
            logger.w("getRotation error occur", t)
            return "ROTATION_UNKNOWN"
        }
    }

    // Returns (height, width) in pixels
    internal fun getScreenSize(context: Context): Pair<String, String> {
        // Returns height first and width second, which is the order printDisplayInfo unpacks. Both
        // are decimal pixel strings; missing metrics or an error give ("", "").
        try {
            val displayMetrics: DisplayMetrics? = context.resources.displayMetrics
            if (displayMetrics != null) {
                val height = displayMetrics.heightPixels.toString()
                val width = displayMetrics.widthPixels.toString()

                return Pair(height, width)
            }

            return Pair("", "")
        } catch (t: Throwable) {
            logger.w("getScreenSize error occur", t)
            return Pair("", "")
        }
    }

    private fun isFileExists(str: String): Boolean {
        try {
            return File(str).exists()
        } catch (t: Throwable) {
            logger.w("RootChecker, An error occured while checking $str", t)
        }
        return false
    }

    /**
     * Case-insensitive linear search for key in LogFieldNames.eventKeys and then deviceKeys. A key
     * that matches an entry in either list in any letter case returns true.
     */
    fun isKnownInterface(key: String): Boolean {
        // event
        for (i in LogFieldNames.eventKeys.indices) {
            if (key.equals(LogFieldNames.eventKeys[i], ignoreCase = true)) {
                return true
            }
        }

        // device
        for (i in LogFieldNames.deviceKeys.indices) {
            if (key.equals(LogFieldNames.deviceKeys[i], ignoreCase = true)) {
                return true
            }
        }

        return false
    }

    /**
     * A null context returns false. The declared process name is taken from applicationInfo, or
     * from manifest meta-data if that is empty, and if it is still empty the process counts as
     * main. Otherwise the result is true only when the current process name equals the declared
     * one exactly.
     */
    fun isMainProcess(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        var mainProcessName: String? = ""
        try {
            mainProcessName = context.applicationContext.applicationInfo.processName

            if (TextUtils.isEmpty(mainProcessName)) {
                mainProcessName = getMainProcessNameFromMeta(context)
            }
        } catch (throwable: Throwable) {
            logger.i("AppInfoUtils, getMainProcessName error", throwable)
            mainProcessName = ""
        }

        // ignore main process name from meta - when main process name is empty
        if (TextUtils.isEmpty(mainProcessName)) {
            // this is main process
            return true
        }

        // On lookup failure this is "unknown process", which will not equal a real declared name,
        // so the method then returns false.
        val currentProcessName = getCurrentProcessName(context.applicationContext)

        return if (TextUtils.isEmpty(currentProcessName)) {
            true
        } else currentProcessName == mainProcessName
    }

    /**
     * The whole string must be a letter followed by letters, digits, '_' or '-'; for example
     * "ab_1-c" is valid, while "1ab", "a b" and "" are not. The pattern is compiled again on every
     * call.
     */
    fun isValidIdentifier(s: String?): Boolean {
        if (TextUtils.isEmpty(s)) {
            return false
        }
        val pattern = Pattern.compile("[a-zA-Z]+[a-zA-Z0-9_-]*")
        val matcher = pattern.matcher(s!!)
        val isValid = matcher.matches()
        return isValid
    }

    /**
     * Hashes the UTF-8 bytes of s and returns 32 lowercase hex characters, or "" if MD5 is
     * unavailable.
     */
    fun md5(s: String): String {
        try {
            val algorithm = MessageDigest.getInstance("MD5")
            algorithm.update(s.toByteArray())
            val messageDigest = algorithm.digest()
            val stringBuilder = StringBuilder()
            for (b in messageDigest) {
                // Masking with 0xFF stops sign extension: byte -1 becomes "ff" rather than
                // "ffffffff".
                val hexString = StringBuilder(Integer.toHexString(0xFF and b.toInt()))
                // Single-digit values are left-padded, so 0x0a becomes "0a" and every byte takes
                // exactly two characters.
                while (hexString.length < 2) {
                    hexString.insert(0, "0")
                }
                stringBuilder.append(hexString)
            }
            return stringBuilder.toString()
        } catch (e: NoSuchAlgorithmException) {
            logger.w("md5 error", e)
            return ""
        }
    }

    /**
     * Java-serializes the map and encodes the bytes as unwrapped URL-safe Base64 for
     * base64StringToObject to read back. A null map is written as a null reference. A failure such
     * as a non-serializable value is logged and returns null.
     */
    fun mapToBase64String(map: Map<*, *>?): String? {
        try {
            val byteArrayOutputStream = ByteArrayOutputStream()

            byteArrayOutputStream.use { baos ->
                ObjectOutputStream(baos).use { oos ->
                    oos.writeObject(map)

                    return Base64.encodeToString(
                            baos.toByteArray(),
                            Base64.NO_WRAP or Base64.URL_SAFE
                    )
                }
            }
        } catch (throwable: Throwable) {
            logger.w("object2Base64String error", throwable)
        }
        return null
    }

    /**
     * Streams the file through gzip into a chunked JSON POST with 5-second connect and read
     * timeouts, then reads and logs the full response body. A non-200 code throws
     * HttpResponseException carrying the code and body. Malformed URLs and I/O errors are wrapped
     * in HttpIoException, and other throwables are rethrown unchanged.
     */
    @Throws(HttpIoException::class, HttpResponseException::class)
    fun postFileRequest(file: File, urlStr: String) {
        var `in`: InputStream? = null
        var fis: FileInputStream? = null
        var gzip: OutputStream? = null
        var output: ByteArrayOutputStream? = null
        try {
            val url = URL(urlStr)
            val http = url.openConnection() as HttpURLConnection
            http.requestMethod = "POST"
            http.connectTimeout = 5000
            http.readTimeout = 5000
            http.setRequestProperty("User-Agent", System.getProperty("http.agent"))
            http.setRequestProperty("Accept", "application/json")
            http.setRequestProperty("Content-Type", "application/json")
            http.setRequestProperty("Content-Encoding", "gzip")
            // A chunk length of 0 selects the default chunk size, so the body can be sent without
            // knowing the compressed length in advance.
            http.setChunkedStreamingMode(0)
            http.doInput = true
            http.doOutput = true
            http.useCaches = false
            // syncFlush is true, so each flush() pushes the compressed bytes of that buffer out to
            // the connection instead of holding them in the deflater.
            gzip = GZIPOutputStream(http.outputStream, 4096, true)
            fis = FileInputStream(file)
            val buffer = ByteArray(4096)
            var bytesRead: Int
            while ((fis.read(buffer).also { bytesRead = it }) != -1) {
                gzip.write(buffer, 0, bytesRead)
                gzip.flush()
            }
            // Closing writes the gzip trailer and ends the request body; this must happen before
            // responseCode is read.
            gzip.close()
            http.connect()
            val retCode = http.responseCode
            // Only 200 counts as success, so 201 or 204 also read the error stream and throw. A
            // missing error stream is replaced by an empty one, so the read loop always has a
            // stream.
            `in` = if (retCode != 200) {
                http.errorStream ?: ByteArrayInputStream(ByteArray(0))
            } else {
                http.inputStream
            }
            output = ByteArrayOutputStream()
            val buffer1 = ByteArray(1024)
            var bytesRead1: Int
            while ((`in`.read(buffer1).also { bytesRead1 = it }) != -1) {
                output.write(buffer1, 0, bytesRead1)
            }
            // ByteArrayOutputStream.toString decodes with the platform default charset.
            val returnedContent = output.toString()
            logger.i("http_code: $retCode, ret_content: $returnedContent")
            if (retCode != 200) {
                throw HttpResponseException(retCode, String.format(
                        "flush failure\nURL '%s'\nresponse '%s'\nresponse code is '%s'",
                        urlStr, returnedContent, retCode)
                )
            }
        } catch (e: MalformedURLException) {
            logger.w("postFileRequest, MalformedURLException", e)
            throw HttpIoException(e)
        } catch (e: IOException) {
            logger.w("postFileRequest, io exception", e)
            throw HttpIoException(e)
        } catch (e: HttpResponseException) {
            logger.w("postFileRequest, response error", e)
            throw e
        } catch (e1: Throwable) {
            logger.w("postFileRequest, unknow error", e1)
            throw e1
        } finally {
            // Close failures are logged, not thrown, so they cannot replace an exception already
            // in flight.
            try {
                output?.close()
                `in`?.close()
                gzip?.close()
                fis?.close()
            } catch (e: Throwable) {
                logger.w("postFileRequest, close error", e)
            }
        }
    }

    /**
     * Works like postFileRequest, except that the body is the UTF-8 bytes of data, compressed in a
     * single write. The connection's raw output stream is kept so that finally can close it.
     */
    @Throws(HttpIoException::class, HttpResponseException::class)
    fun postRequest(urlStr: String, data: String) {
        var input: InputStream? = null
        var outputStream: OutputStream? = null
        var output: ByteArrayOutputStream? = null
        try {
            val url = URL(urlStr)
            val http = url.openConnection() as HttpURLConnection
            http.requestMethod = "POST"
            http.connectTimeout = 5000
            http.readTimeout = 5000
            http.setRequestProperty("User-Agent", System.getProperty("http.agent"))
            http.setRequestProperty("Accept", "application/json")
            http.setRequestProperty("Content-Type", "application/json")
            http.setRequestProperty("Content-Encoding", "gzip")
            http.setChunkedStreamingMode(0)
            http.doInput = true
            http.doOutput = true
            http.useCaches = false
            outputStream = http.outputStream
            val gzip = GZIPOutputStream(outputStream, 4096, true)
            gzip.write(data.toByteArray())
            gzip.flush()
            gzip.close()
            http.connect()
            val retCode = http.responseCode
            input = if (retCode != 200) {
                http.errorStream ?: ByteArrayInputStream(ByteArray(0))
            } else {
                http.inputStream
            }
            output = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var bytesRead: Int
            while ((input.read(buffer).also { bytesRead = it }) != -1) {
                output.write(buffer, 0, bytesRead)
            }
            val returnedContent = output.toString()
            logger.i("http_code: $retCode, ret_content: $returnedContent")
            if (retCode != 200) {
                throw HttpResponseException(retCode, String.format(
                        "flush failure\nURL '%s'\nresponse '%s'\nresponse code is '%s'",
                        urlStr, returnedContent, retCode)
                )
            }
        } catch (e: MalformedURLException) {
            logger.w("postRequest, MalformedURLException", e)
            throw HttpIoException(e)
        } catch (e: IOException) {
            logger.w("postRequest, io exception", e)
            throw HttpIoException(e)
        } catch (e: HttpResponseException) {
            logger.w("postRequest, response error", e)
            throw e
        } catch (e1: Throwable) {
            logger.w("postRequest, unknow error", e1)
            throw e1
        } finally {
            try {
                output?.close()
                input?.close()
                outputStream?.close()
            } catch (e: Throwable) {
                logger.w("postRequest, close error", e)
            }
        }
    }

    /**
     * Prints this process's PSS, private dirty and shared dirty figures for the Dalvik, native and
     * other heaps. Debug.MemoryInfo reports these in kB, so they are printed unconverted.
     */
    fun printDebugMemoryInfo(ps: PrintStream) {
        try {
            val memoryInfo = Debug.MemoryInfo()
            Debug.getMemoryInfo(memoryInfo)

            val dalvikPss = memoryInfo.dalvikPss
            val dalvikPrivateDirty = memoryInfo.dalvikPrivateDirty
            val dalvikSharedDirty = memoryInfo.dalvikSharedDirty

            val nativePss = memoryInfo.nativePss
            val nativePrivateDirty = memoryInfo.nativePrivateDirty
            val nativeSharedDirty = memoryInfo.nativeSharedDirty

            val otherPss = memoryInfo.otherPss
            val otherPrivateDirty = memoryInfo.otherPrivateDirty
            val otherSharedDirty = memoryInfo.otherSharedDirty

            val memoryUsageInfo = StringBuilder()
            memoryUsageInfo.append("[Debug.MemoryInfo] dalvikPss: $dalvikPss" + "kB"
                    + ", dalvikPrivateDirty: $dalvikPrivateDirty" + "kB"
                    + ", dalvikSharedDirty: $dalvikSharedDirty" + "kB"
                    + ", nativePss: $nativePss" + "kB"
                    + ", nativePrivateDirty: $nativePrivateDirty" + "kB"
                    + ", nativeSharedDirty: $nativeSharedDirty" + "kB"
                    + ", otherPss: $otherPss" + "kB"
                    + ", otherPrivateDirty: $otherPrivateDirty" + "kB"
                    + ", otherSharedDirty: $otherSharedDirty" + "kB")

            ps.println(memoryUsageInfo.toString())
        } catch (t: Throwable) {
            logger.w("printDebugMemoryInfo error occur", t)
        }
    }

    /**
     * Reports the data partition in kB, computed as blocks times block size divided by 1024. With
     * 4096-byte blocks, 1,000,000 total and 250,000 available, it prints total 4000000, used
     * 3000000 and free 1000000. Because "available" excludes blocks reserved from apps, "used"
     * includes those reserved blocks.
     */
    fun printDiskInfo(ps: PrintStream) {
        try {
            // Get the Android data directory
            val sdcardDir = Environment.getDataDirectory()

            if (sdcardDir != null) {
                // Get the block statistics of the data directory
                val stat = StatFs(sdcardDir.path)
                // The counts are widened to Long before multiplying, so the products are computed
                // in Long and not Int.
                val blockSize = stat.blockSize.toLong()
                val totalBlocks = stat.blockCount.toLong()
                val availableBlocks = stat.availableBlocks.toLong()
                val total = (totalBlocks * blockSize) / 1024.toLong()
                val used = (totalBlocks - availableBlocks) * blockSize / 1024.toLong()
                val free = (availableBlocks * blockSize) / 1024.toLong()

                ps.println("[DiskInfo.Internal Disk] total: $total" + "kB" + ", used: $used" + "kB" + ", free: $free" + "kB")
            } else {
                ps.println("[DiskInfo.Internal Disk] No information")
            }
        } catch (t: Throwable) {
            logger.w("printDiskInfo error occur", t)
            // The failure line has a different wording from the null-directory line at 621.
            ps.println("[DiskInfo] Internal Disk No information")
        }
    }

    /**
     * A null context prints nothing. Any lookup that throws leaves its field at its default, so
     * the line is still printed with "" sizes or "ROTATION_UNKNOWN". An orientation other than
     * portrait or landscape leaves orientation as "". A null ps still runs the lookups but prints
     * nothing.
     */
    fun printDisplayInfo(context: Context?, ps: PrintStream?) {
        if (context == null)
            return
        var orientation = ""
        var rotate = "ROTATION_UNKNOWN"
        var width = ""
        var height = ""

        var screenSize: Pair<String, String>
        try {
            screenSize = getScreenSize(context)
            height = screenSize.first
            width = screenSize.second

            rotate = getRotation(context)

            try {
                val configuration: Configuration = context.resources.configuration
                when (configuration.orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> orientation = "PORTRAIT"
                    Configuration.ORIENTATION_LANDSCAPE -> orientation = "LANDSCAPE"
                }
            } catch (throwable: Throwable) {
                logger.w("getOrientation error occur", throwable)
            }
        } catch (throwable: Throwable) {
            logger.w("collectDisplay error occur", throwable)
        }

        // The "0." prefix ties each value to the first display, the one getRotation reads.
        val displayInfo = "[Display] " + "0.height: $height" + ", 0.width: $width" + ", 0.rotation: $rotate" + ", 0.orientation: $orientation"

        ps?.println(displayInfo)
    }

    /**
     * Prints system-wide available memory in kB, truncated to Int, and the system's low-memory
     * flag. A null context or a missing ActivityManager prints "No Information".
     */
    fun printMemoryInfo(context: Context?, ps: PrintStream?) {
        try {
            if (context != null) {
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                if (activityManager != null) {
                    val memoryInfo = ActivityManager.MemoryInfo()
                    activityManager.getMemoryInfo(memoryInfo)
                    val availMem = (memoryInfo.availMem / 1024).toInt()
                    val lowMemory: Boolean = memoryInfo.lowMemory
                    ps?.println("[MemoryInfo] availMem: $availMem" + "kB" + ", lowMemory: $lowMemory")
                } else {
                    ps?.println("[MemoryInfo] No Information")
                }
            } else {
                ps?.println("[MemoryInfo] No Information")
            }
        } catch (t: Throwable) {
            logger.w("printMemoryInfo error occur", t)
        }
    }

    /**
     * Prints JVM heap figures in kB: the heap currently reserved, the free part of it, and the
     * used part as their difference. Each figure is read separately from Runtime, so the printed
     * used value may not equal total minus free exactly.
     */
    fun printRuntimeMemory(ps: PrintStream?) {
        try {
            val total = (Runtime.getRuntime().totalMemory() / 1024).toInt()
            val free = (Runtime.getRuntime().freeMemory() / 1024).toInt()
            val memoryUsage = ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024).toInt()

            ps?.println("[Runtime memory] total: $total" + "kB" + ", used: $memoryUsage" + "kB" + ", free: $free" + "kB")
        } catch (t: Throwable) {
            logger.w("printRuntimeMemory error occur", t)
        }
    }

    /**
     * Joins every line with '\n'. Whenever the text exceeds limitLength, whole lines are dropped
     * from the front, so the newest lines are kept. With limit 10 and lines "aaaa", "bbbb",
     * "cccc", the third line makes 14 characters, and dropping "aaaa\n" leaves "bbbb\ncccc". A
     * buffer with no newline that is still too long is cleared entirely, so a limit of 0 or an
     * oversized last line gives "-". Empty input also gives "-", and the stream is closed on
     * return.
     */
    fun readLimitedLines(`is`: InputStream, limitLength: Long): String {
        `is`.use { inputStream ->
            InputStreamReader(inputStream).use { inputStreamReader ->
                BufferedReader(inputStreamReader).use { bufferReader ->
                    var line: String?
                    val builder = StringBuilder()
                    var isFirst = true
                    while ((bufferReader.readLine().also { line = it }) != null) {
                        if (isFirst) {
                            isFirst = false
                        } else {
                            builder.append("\n")
                        }
                        builder.append(line)
                        while (builder.length > limitLength) {
                            val keep = builder.indexOf("\n")
                            if (keep != -1) {
                                builder.delete(0, keep + 1)
                            } else {
                                builder.setLength(0)
                            }
                        }
                    }
                    return if (builder.length > 0) builder.toString() else "-"
                }
            }
        }
    }

}
