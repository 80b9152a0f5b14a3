/*
 * Stores log entries as envelope files and later uploads them. generateEnvelopeFile writes a JSON
 * body into a temp subdirectory named from the base64 project URL, then renames it into the
 * matching launch subdirectory. flushEnvelope walks the launch subdirectories, decodes each name
 * back to a URL, posts each file and deletes it unless the failure calls for keeping it.
 * Directories are created with a check, a lock on NeloStorageUtil.lock, and a second check. When
 * no log type is given, flushEnvelope first purges expired files.
 */
package app.cyvevik

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.os.Process
import android.text.TextUtils
import android.util.Base64
import android.util.Base64OutputStream
import app.AppLogger
import app.http.HttpIoException
import app.http.HttpResponseException
import app.log.LogEntry
import app.log.LogType
import app.settings.RuntimeSettings
import app.cyvevik.storage.NeloStorageUtil
import app.cyvevik.storage.NeloStorageUtil.logger
import app.cyvevik.storage.SystemInfo
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

internal object EnvelopeStore {

    /**
     * Recurses into subdirectories and deletes each file whose age since last modification is at
     * least expiry milliseconds. Directories themselves are left in place.
     */
    private fun deleteOldFiles(file: File, expiry: Long) {
        file.listFiles()?.forEach { currentFile ->
            if (currentFile.isDirectory) { deleteOldFiles(currentFile, expiry) }
            else { if (System.currentTimeMillis() - currentFile.lastModified() >= expiry) currentFile.delete() }
        }
    }

    /**
     * Reverses the naming from generateEnvelopeFile: it strips the four-character "URL_" prefix
     * and decodes the rest as unwrapped URL-safe base64. It returns null for a wrong prefix or bad
     * base64; in flushEnvelope that makes url!! throw for each file, so those files are kept.
     */
    private fun fileNameToUrl(fileName: String): String? {
        if (!fileName.startsWith("URL_")) {
            logger.w("fileNameToUrl, invalid fileName: $fileName")
            return null
        }
        val base64FileName = fileName.substring(4)
        return try {
            val urlByteArray = Base64.decode(base64FileName, Base64.NO_WRAP or Base64.URL_SAFE)
            String(urlByteArray)
        } catch (e: Exception) {
            logger.w("fileNameToUrl error, fileName = $fileName", e); null
        }
    }

    internal fun getNeloEnvelopeDir(context: Context): File {
        val universalDir = NeloStorageUtil.getProjDataDir(context)
        val neloEnvelopeDir = File(universalDir, "nelo_envelope")
        // The cheap exists test outside the lock avoids locking on every call, and the repeat
        // inside stops two threads from both calling mkdir. A failure is only logged, so the
        // returned File may not exist.
        if (!neloEnvelopeDir.exists())
        {
            synchronized(NeloStorageUtil.lock) {
                if (!neloEnvelopeDir.exists()) {
                    if (neloEnvelopeDir.mkdir()) { logger.i("getNeloEnvelopeDir, Dir nelo_envelope created successfully") }
                    else { logger.w("getNeloEnvelopeDir, Dir nelo_envelope created failed") }
                }
            }
        }
        return neloEnvelopeDir
    }
    /**
     * Returns the directory for finished envelopes; flushEnvelope reads only from here.
     */
    fun getEnvelopeLaunchDir(context: Context): File {
        val neloEnvelopeDir: File = getNeloEnvelopeDir(context)
        val envelopeLaunchDir = File(neloEnvelopeDir, "launch")
        if (!envelopeLaunchDir.exists()) {
            synchronized(NeloStorageUtil.lock) {
                if (!envelopeLaunchDir.exists()) {
                    if (envelopeLaunchDir.mkdir()) { logger.i("getEnvelopeLaunchDir, Dir ${envelopeLaunchDir.path} created successfully") }
                    else { logger.w("getEnvelopeLaunchDir, Dir ${envelopeLaunchDir.path} created failed") }
                }
            }
        }
        return envelopeLaunchDir
    }
    /**
     * Returns the directory where envelopes are written before being renamed into the launch
     * directory, so flushEnvelope never picks up a half-written file.
     */
    fun getEnvelopeTempDir(context: Context): File {
        val neloEnvelopeDir: File = getNeloEnvelopeDir(context)
        val envelopeTempDir = File(neloEnvelopeDir, "temp")
        if (!envelopeTempDir.exists()) {
            synchronized(NeloStorageUtil.lock) {
                if (!envelopeTempDir.exists()) {
                    if (envelopeTempDir.mkdir()) { logger.i("getEnvelopeTempDir, Dir ${envelopeTempDir.path} created successfully") }
                    else { logger.w("getEnvelopeTempDir, Dir ${envelopeTempDir.path} created failed") }
                }
            }
        }
        return envelopeTempDir
    }

    internal fun generateEnvelopeFile(log: LogEntry) {
        logger.i("start generating envelope file")
        if (logger.debugEnabled) { logger.i("generateEnvelopeFile: $log") }
        val destinationTempParentFile: File
        val destinationLaunchParentFile: File
        val parentFileName: String
        synchronized(this) {
            // URL_SAFE and NO_WRAP keep the encoded URL free of '/', '+' and line breaks, so it
            // can be used as a single directory name.
            val base64Url = Base64.encodeToString(log.projectUrl.toByteArray(), Base64.NO_WRAP or Base64.URL_SAFE)
            parentFileName = "URL_$base64Url"
            destinationTempParentFile = File(getEnvelopeTempDir(AppLogger.context), parentFileName)
            destinationLaunchParentFile = File(getEnvelopeLaunchDir(AppLogger.context), parentFileName)
            // These mkdir calls run under synchronized(this), so two entries for the same URL do
            // not race on creating the directory.
            if (!destinationTempParentFile.exists()) {
                if (destinationTempParentFile.mkdir()) logger.i("tempParentFile, Dir ${destinationTempParentFile.path} created successfully")
                else logger.w("tempParentFile, Dir ${destinationTempParentFile.path} created failed")
            }
            if (!destinationLaunchParentFile.exists()) {
                if (destinationLaunchParentFile.mkdir()) logger.i("launchParentFile, Dir ${destinationLaunchParentFile.path} created successfully")
                else logger.w("launchParentFile, Dir ${destinationLaunchParentFile.path} created failed")
            }
        }

        val envelopeFileName = synchronized(this) {
            // The name joins the log type name, the current milliseconds and the process id with
            // hyphens, and the same name is used in both the temp and launch directories.
            log.logType.name + "-" + System.currentTimeMillis() + "-" + Process.myPid()
        }
        val destinationFile = File(destinationTempParentFile, envelopeFileName)
        val destinationLaunchFile = File(destinationLaunchParentFile, envelopeFileName)

        var sourceInputStream: FileInputStream? = null
        var destinationOutputStream: FileOutputStream? = null
        var base64OutputStream: Base64OutputStream? = null
        try {
            val fileAttributes = log.fileAttributes!!
            sourceInputStream = FileInputStream(fileAttributes.filePath)
            destinationOutputStream = FileOutputStream(destinationFile.path)
            base64OutputStream = Base64OutputStream(destinationOutputStream, Base64.NO_WRAP)
            val buffer = ByteArray(4096)
            var readSize: Int

            // This prefix is written directly to the file stream, not through base64, so the
            // encoded dump becomes the string value of DmpData.
            destinationOutputStream.write("{\"DmpData\":\"".toByteArray())
            readSize = sourceInputStream.read(buffer)
            while (readSize != -1) {
                base64OutputStream.write(buffer, 0, readSize)
                readSize = sourceInputStream.read(buffer)
            }
            // Closing the base64 stream writes its final padded bytes. The file is then reopened
            // in append mode to continue after the encoded data.
            base64OutputStream.close()
            destinationOutputStream.close()
            sourceInputStream.close()
            destinationOutputStream = FileOutputStream(destinationFile.path, true)

            destinationOutputStream.write("\",".toByteArray())
            // The JSON text begins with "{". Dropping that character and appending the rest after
            // the closing quote and comma merges the attributes into the same object: attributes
            // {"a":"1"} give {"DmpData":"<base64>","a":"1"}.
            val json = JSONObject(log.attributes).toString()
            val text = json.substring(1)
            destinationOutputStream.write(text.toByteArray())
            destinationOutputStream.close()
            // The envelope becomes visible to flushEnvelope only once it is complete, and the
            // source dump is deleted only after that rename.
            destinationFile.renameTo(destinationLaunchFile)
            File(fileAttributes.filePath).delete()
            logger.i("generate envelope success, destinationLaunchFile=$destinationLaunchFile")
        } catch (e: IOException) {
            logger.w("generateEnvelopeFile error", e)
        } finally {
            // Closes whatever is still open when an IOException cuts the copy short.
            base64OutputStream?.close()
            destinationOutputStream?.close()
            sourceInputStream?.close()
        }
    }

    /**
     * A null logType means a full pass: purge expired files, then send every envelope. A non-null
     * logType sends only the files accepted by LogTypeFileFilter for that type.
     */
    fun flushEnvelope(logType: LogType?) {
        try {
            if (logType == null) {
                // The envelope tree expires after RuntimeSettings.expiryMillis, and the crash dump
                // directory after RuntimeSettings.dayMillis.
                deleteOldFiles(getNeloEnvelopeDir(AppLogger.context), RuntimeSettings.expiryMillis)
                deleteOldFiles(NeloStorageUtil.getNdkCrashDumpDir(AppLogger.context), RuntimeSettings.dayMillis)
            }

            // The purge above runs before this check, so old files are removed even when consent
            // blocks sending.
            if (RuntimeSettings.trackingConsent != ConsentMode.CONSENT_GRANTED) {
                logger.i("flushEnvelope, trackingConsent = ${RuntimeSettings.trackingConsent}")
                return
            }
            val cm = AppLogger.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = cm.activeNetwork; val capabilities = if (network != null) cm.getNetworkCapabilities(network) else null
            // The device counts as connected only if the active network reports the internet
            // capability.
            val isConnected = network != null && capabilities?.hasCapability(NET_CAPABILITY_INTERNET) == true
            if (!isConnected) {
                logger.w("flushEnvelope, Network not Available")
                return
            }
            if (!SystemInfo.isMainProcess(AppLogger.context)) {
                logger.w("sendCrash, not in Main process")
                return
            }
            val urlDirectory = getEnvelopeLaunchDir(AppLogger.context)
            if (!urlDirectory.exists() || !urlDirectory.isDirectory) return
            urlDirectory.listFiles()?.forEach urlParent@{ file ->
                if (!file.isDirectory) return@urlParent
                val url = fileNameToUrl(file.name)
                // With no type every file is accepted; otherwise the filter limits the pass to
                // files for that type.
                val fileFilter = if (logType == null) AcceptAllFileFilter else LogTypeFileFilter(logType)
                file.listFiles(fileFilter)?.forEach { logFile ->
                    var errorMessage: String? = null
                    var delete = true
                    try {
                        // A connection error keeps the file for a later pass, and an HTTP error
                        // code leaves the choice to CrashStateHolder.shouldDelete. Any other
                        // throwable, including a null url, keeps the file.
                        SystemInfo.postFileRequest(logFile, url!!)
                    } catch (e: HttpIoException) {
                        delete = false
                        errorMessage = "Connection error: ${e.message}"
                    } catch (e: HttpResponseException) {
                        delete = CrashStateHolder.shouldDelete(e.code)
                        errorMessage = "ResponseErrorException: ${e.message}"
                    } catch (e: Throwable) {
                        delete = false
                        errorMessage = "Exception: " + e.message
                    } finally {
                        // This guard keeps a failing log or delete call from stopping the
                        // remaining files.
                        try {
                            if (!TextUtils.isEmpty(errorMessage)) {
                                logger.w("flushEnvelope $errorMessage. [file = $logFile, url = $url]")
                            }
                            if (delete) {
                                logger.i("flushEnvelope file being flushing. [file = $logFile, url = $url]")
                                logFile.delete()
                                logger.i("flushEnvelope file flushed. [file = $logFile, url = $url]")
                            }
                        } catch (e: Throwable) {
                            logger.w("flushEnvelope finally exception", e)
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            // This catch-all keeps flushEnvelope from ever throwing to its caller.
            logger.w("flushEnvelope error", throwable)
        }
    }
}
