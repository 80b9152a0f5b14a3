/*
 * Holds one logging instance's settings, the Transport that builds its events and the FileHandler
 * for its stored logs. initInternal must succeed before the guarded calls do anything. It marks
 * the instance initialized, restores or creates an encrypted install ID and saved app version in
 * the app's files directory, sets an upper-cased session ID, configures the Transport and may
 * queue one init event. The level and crash methods check the enable flag, usually the level
 * filter too, then build a NeloEvent through the Transport and offer it to NeloLog's shared queue.
 * flush drains that queue and the saved logs, and unset settings fall back to Nelo2Constants
 * defaults.
 */
package com.navercorp.nelo2.android;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.navercorp.nelo2.android.errorreport.BrokenInfo;
import com.navercorp.nelo2.android.exception.Nelo2Exception;
import com.navercorp.nelo2.android.util.AndroidUtil;
import com.navercorp.nelo2.android.util.IOUtils;
import com.navercorp.nelo2.android.util.LogUtil;
import com.navercorp.nelo2.android.util.Nelo2Security;
import com.navercorp.nelo2.android.util.NetworkUtil;
import com.navercorp.nelo2.android.util.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class NeloLogInstance {

    private final String TAG = "[NELO2] NeloLog";

    private String projectName = null;
    private String projectVersion = null;
    private String sessionID = null;
    /**
     * A custom message key must start with a letter, followed by letters, digits, underscores or
     * hyphens, and the whole key must match. For example "user_id" passes, while "1st" and "_key"
     * fail.
     */
    public final String regex = "[a-zA-Z]+[a-zA-Z0-9_-]*";
    public final Pattern pattern = Pattern.compile(regex);

    private Application androidApplication = null;
    private Context androidContext = null;
    /**
     * Stamped on every event this instance queues; flush uses the event's name to look up the
     * Transport registered in NeloLog.
     */
    private String instanceName = "NELO_Default";
    private Transport transport = null;
    private FileHandler fileHandler = null;
    /**
     * Set once the init event has been queued, so a later initInternal on this instance queues no
     * second one.
     */
    private boolean sendSessionLog = false;
    /**
     * Every initCheck() guard depends on this flag. init sets it before doing any work, and a
     * failed init sets it back to false.
     */
    private boolean isInitialized = false;

    /**
     * These settings stay null until a setter runs; each getter then falls back to the matching
     * Nelo2Constants default.
     */
    private Boolean nelo2Enable = null;
    private Boolean debug = null;
    private Boolean enableLogcatMain = null;
    private Boolean enableLogcatRadio = null;
    private Boolean enableLogcatEvents = null;
    private NeloSessionMode sendInitLog = null;
    private Nelo2LogLevel logLevelFilter = null;
    private NeloSendMode neloSendMode = null;
    private CrashReportMode crashReportMode = null;
    /**
     * 1024 * 1024 = 1,048,576 bytes. It is kept here so that a size set before init reaches the
     * FileHandler that initInternal creates.
     */
    private int NELO_FILE_QUEUE_MAX_SIZE = 1024 * 1024;
    private Boolean neloSendRealTime = null;

    /**
     * Rejects an empty key, then any key equal to a reserved keyword ignoring case, and finally
     * requires a full match of pattern.
     */
    private boolean checkCustomMessageKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            for (String s : Nelo2Constants.reservedKeyword) {
                if (key.equalsIgnoreCase(s)) {
                    LogUtil.printDebugLog(debug, TAG, "[NeloLog] checkCustomMessageKey key equal reservedKeyword : " + s);
                    return false;
                }
            }
            return pattern.matcher(key).matches();
        }
        LogUtil.printDebugLog(debug, TAG, "[NeloLog] checkCustomMessageKey key is Empty");
        return false;
    }

    /**
     * Any failure, including initCheck before init, is only logged.
     */
    private void clearCustomMessageInternal() {
        try {
            initCheck();
            LogUtil.printDebugLog(debug, TAG, "[NeloLog] clearCustomMessage");
            transport.clearCustomMessage();
        } catch (Exception e) {
            Log.e(TAG, "[clearCustomMessageInternal] :  " + e.getMessage());
        }
    }

    /**
     * Blocks the calling thread until the background task finishes; an interrupt or a failure
     * inside the task gives false.
     */
    private Boolean clearLogcatInternal() {
        try {
            NeloLogInstance$LogCatClearAsyncTask task = new NeloLogInstance$LogCatClearAsyncTask(this);
            AsyncTask<Void, Void, Boolean> result = task.execute();
            Boolean returnValue = result.get();
            return returnValue;
        } catch (InterruptedException e) {
            return false;
        } catch (ExecutionException e) {
            return false;
        }
    }

    /**
     * Drains NeloLog's shared queue, which can hold events from every instance, then resends this
     * instance's saved logs from the FileHandler. Each event goes to the Transport registered
     * under the event's own instance name. That Transport's send mode is set to ALL for the single
     * send and then set back to its previous value. Synchronized, so two flushes on this instance
     * do not interleave.
     */
    private synchronized void flushInternal() {
        try {
            initCheck();
            while (NeloLog.getLogQueue().size() > 0) {
                // The event is taken off the queue before the lookup, so an event whose instance
                // has no Transport is dropped.
                NeloEvent event = NeloLog.getLogQueue().poll();
                Transport t = NeloLog.getTransport(event.getInstanceName());
                if (t != null) {
                    NeloSendMode oldSendMode = t.getNeloSendMode();
                    t.setNeloSendMode(NeloSendMode.ALL);
                    t.sendNeloEvent(event);
                    t.setNeloSendMode(oldSendMode);
                }
            }
            for (NeloEvent e : fileHandler.getSavedLogs()) {
                Transport t = NeloLog.getTransport(e.getInstanceName());
                if (t != null) {
                    NeloSendMode oldSendMode = t.getNeloSendMode();
                    t.setNeloSendMode(NeloSendMode.ALL);
                    t.sendNeloEvent(e);
                    t.setNeloSendMode(oldSendMode);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "[flushInternal] : " + e.getMessage());
        }
    }

    private boolean getDebugInternal() {
        if (debug != null) {
            return debug;
        } else {
            return Nelo2Constants.defaultNelo2Debug;
        }
    }

    /**
     * Zero until initInternal creates the FileHandler.
     */
    private int getFileSizeInternal() {
        if(fileHandler != null){
            return fileHandler.getFileSize();
        }
        return 0;
    }

    /**
     * Returns the app's files directory once initialized. Before init, or when the context has no
     * files directory, it falls back to the device data directory.
     */
    private String getFilesDirInternal() {
        try {
            initCheck();
            if (androidContext != null && androidContext.getFilesDir() != null) {
                return androidContext.getFilesDir().getAbsolutePath();
            }
        } catch (Exception e) {
            Log.e(TAG, "[Nelo2] Init failed " + e.toString() + " / message : " + e.getMessage());
        }
        return Environment.getDataDirectory().getAbsolutePath();
    }

    private Nelo2LogLevel getLogLevelFilterInternal() {
        if (logLevelFilter != null) {
            return logLevelFilter;
        } else {
            return Nelo2Constants.defaultLogLevelFilter;
        }
    }

    /**
     * Before init this returns the fixed "nelo2-android" instead of the Transport's value.
     */
    private String getLogSourceInternal() {
        try {
            initCheck();
            return transport.getLogSource();
        } catch (Exception e) {
            Log.e(TAG, "[getLogSourceInternal] : + " + e.getMessage());
            return "nelo2-android";
        }
    }

    /**
     * Before init this returns the fixed "nelo2-log" instead of the Transport's value.
     */
    private String getLogTypeInternal() {
        try {
            initCheck();
            return transport.getLogType();
        } catch (Exception e) {
            Log.e(TAG, "[getLogTypeInternal] : + " + e.getMessage());
            return "nelo2-log";
        }
    }

    /**
     * Before init this is the configured size: 1 MiB unless setMaxFileSize changed it.
     */
    private int getMaxFileSizeInternal() {
        if(fileHandler != null){
            return fileHandler.getMaxFileSize();
        }
        return NELO_FILE_QUEUE_MAX_SIZE;
    }

    private boolean getNeloEnableInternal() {
        if (nelo2Enable != null) {
            return nelo2Enable;
        } else {
            return Nelo2Constants.defaultNelo2Enable;
        }
    }

    private NeloSendMode getNeloSendModeInternal() {
        if (neloSendMode != null) {
            return neloSendMode;
        } else {
            return Nelo2Constants.defaultNelo2SendMode;
        }
    }

    private NeloSessionMode getSendInitLogInternal() {
        if (sendInitLog != null) {
            return sendInitLog;
        } else {
            return Nelo2Constants.defaultNelo2SendInitLog;
        }
    }

    /**
     * Callers catch this and log it, so guarded calls made before init only produce an error log.
     */
    private void initCheck() {
        if (!this.isInitialized) {
            throw new RuntimeException("Nelo2Log: NeloLog is uninitialized or disabled!");
        }
    }

    /**
     * Returns true when setup completes; a Nelo2Exception marks the instance uninitialized and
     * gives false. Calling it again on the same instance builds a new Transport and FileHandler.
     */
    private boolean initInternal(String mInstanceName, Application application, String logServerUrl, ProtocolFactory protocolFactory, String mProjectName, String mProjectVersion, String NeloLogPrefix) {
        String installID = "";
        NeloSessionMode sendInitLogMode = null;
        String initType = null;
        String initMessage = null;

        try {
            androidApplication = application;

            androidContext = application.getApplicationContext();

            instanceName = mInstanceName;

            // Set before the steps below because getFilesDir, putCustomMessage, setLogType and
            // debug all run initCheck during init, and without it they would throw or fall back.
            this.isInitialized = true;

            setProjectName(mProjectName);
            setProjectVersion(mProjectVersion);

            // The install ID file has one fixed name in the files directory, while the version
            // file is per project; project Shop, for example, uses nelo2_app_version_Shop.id.
            File installFile = new File(getFilesDir() + File.separator + "nelo2_install.id");
            File appVersionFile = new File(getFilesDir() + File.separator + "nelo2_app_version_" + mProjectName + ".id");
            // An existing install file means a known install. The stored ID is reused, and the
            // init event becomes SessionCreated, or AppUpdated on a version change.
            if (installFile.exists()) {
                installID = readDeviceId(installFile, "");
                initType = "SessionCreated";
                initMessage = "SessionCreated";

                // A missing or unreadable version file yields "NoSavedVersion", so it counts as an
                // update unless the project version is that same text. Example: a saved 1.0 and a
                // current 1.1 give initType AppUpdated and the message "SessionCreated > App
                // Updated : 1.0 -> 1.1".
                String savedVersion = readDeviceId(appVersionFile, "NoSavedVersion");

                if (!mProjectVersion.equalsIgnoreCase(savedVersion)) {
                    // If the new version cannot be saved, the event stays SessionCreated.
                    try {
                        saveDataToFile(mProjectVersion, appVersionFile);
                        initType = "AppUpdated";
                        initMessage = "SessionCreated > App Updated : " + savedVersion + " -> " + mProjectVersion;
                    } catch (Exception e) {

                    }
                }

            } else {
                initType = "AppInstalled";
                initMessage = "SessionCreated > App Installed";

                try {
                    installID = StringUtils.defaultIsNull(UUID.randomUUID(), "");

                    if (StringUtils.isNotEmpty(installID)) {
                        saveDataToFile(installID, installFile);
                    }
                } catch (Exception e) {
                    installID = "";
                    NeloLog.neloInstallId = "";
                    initType = "SessionCreated";
                    initMessage = "SessionCreated";
                }

                try {
                    if (StringUtils.isNotEmpty(mProjectVersion)) {
                        saveDataToFile(mProjectVersion, appVersionFile);
                    }
                } catch (Exception e) {

                }
            }

            // On a first init transport is still null here, so setNeloInstallID changes nothing
            // and the ID reaches the new Transport through its constructor below. On a repeated
            // init the previous Transport's handle is updated.
            if (StringUtils.isNotEmpty(installID)) {
                setNeloInstallID(installID);
                NeloLog.neloInstallId = installID;
            }

            // Stores the session ID upper-cased. A Transport that already exists gets it on its
            // handle, and the new one gets it through the constructor.
            setSessionID(StringUtils.defaultIsNull(UUID.randomUUID(), "-"));

            transport = new Transport(
                    androidContext, mProjectName, mProjectVersion, logServerUrl, protocolFactory, NeloLogPrefix
                    , StringUtils.defaultIsNull(installID, "")
                    , StringUtils.defaultIsNull(getSessionID(), "-")
                    , getDebugInternal()
            );

            transport.setInstancename(getInstanceName());

            // Read through the getters, so flags that were never set take the Nelo2Constants
            // default.
            transport.setEnableLogcatMain(getEnableLogcatMainInternal());
            transport.setEnableLogcatRadio(getEnableLogcatRadioInternal());
            transport.setEnableLogcatEvents(getEnableLogcatEventsInternal());

            transport.setRooted(AndroidUtil.isRooted());
            transport.setLocale(AndroidUtil.getLocale());

            // Carrier and country are set only when the telephony service is available; a null
            // operator name becomes "Unknown".
            TelephonyManager tm = (TelephonyManager) androidContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                transport.setCarrier(StringUtils.defaultIsNull(tm.getNetworkOperatorName(), "Unknown"));
                transport.setCountryCode(AndroidUtil.getCountry(tm));
            }

            transport.setNeloSendMode(getNeloSendMode());

            // Each init gets a fresh FileHandler, sized from NELO_FILE_QUEUE_MAX_SIZE so that a
            // size set before init applies.
            fileHandler = new FileHandler(instanceName, getDebugInternal());
            fileHandler.setMaxFileSize(NELO_FILE_QUEUE_MAX_SIZE);

            // SESSION_BASE discards logs stored from earlier runs. Other modes resend them in the
            // background, but only when NetworkUtil allows sending under the current mode.
            if (getNeloSendMode() == NeloSendMode.SESSION_BASE) {
                //clear files by sendModeSessionBase
                fileHandler.clearLog();

            } else {
                //send files by another sendMode
                if (NetworkUtil.checkNeloCanSendLog(androidContext, getNeloSendMode())) {
                    fileHandler.checkExistingLogAsync();
                }
            }

            sendInitLogMode = getSendInitLog();
            // No init event is queued when this instance already queued one or the mode is NONE.
            if (getSendSessionLog() || sendInitLogMode == NeloSessionMode.NONE) {

            } else {
                // Saves the log type and level filter, forces DEBUG so the debug-level init event
                // passes the filter, and tags the event with type NeloInit and the NeloEvent key;
                // all of this is undone right after. The saved filter is the resolved value, so an
                // unset filter comes back as the explicit default.
                String logType = getLogType();
                Nelo2LogLevel logLevelFilter = getLogLevelFilter();
                setLogLevelFilter(Nelo2LogLevel.DEBUG);
                setLogType("NeloInit");
                putCustomMessage("NeloEvent", initType);

                if (sendInitLogMode == NeloSessionMode.SEND_SESSION_WITH_SAVE) {
                    putCustomMessage("SessionSaved", "true");
                }

                // Queues the init event with an empty post code; nothing is sent here.
                debug("", initMessage);

                setLogType(logType);
                setLogLevelFilter(logLevelFilter);

                // Removing the init-only keys keeps them from staying set on the Transport after
                // init.
                removeCustomMessage("NeloEvent");

                if (sendInitLogMode == NeloSessionMode.SEND_SESSION_WITH_SAVE) {
                    removeCustomMessage("SessionSaved");
                }

                setSendSessionLog(true);
            }

            LogUtil.printDebugLog(debug, TAG, "[neloLogInstance] init : " + this.checkParam());
            LogUtil.printDebugLog(debug, TAG, "[neloLogInstance] transport : " + this.getTransport().checkParams());
            return true;
        } catch (Nelo2Exception e) {
            Log.e(TAG, "[Init] error occur : " + e.getMessage());
            this.isInitialized = false;
        }

        return false;
    }

    /**
     * The key is validated before initCheck; a rejected key is dropped with only a debug print.
     */
    private void putCustomMessageInternal(String key, String value) {
        if (!checkCustomMessageKey(key)) {
            LogUtil.printDebugLog(debug, TAG, "[NeloLog] putCustomMessage checkCustomMessageKey is false >> return ");
            return;
        }
        try {
            initCheck();
            LogUtil.printDebugLog(debug, TAG, "[NeloLog] putCustomMessage key : " + key + " / valie : " + value);
            transport.putCustomMessage(key, value);
        } catch (Nelo2Exception e) {
            Log.e(TAG, "[putCustomMessageInternal] : " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "[putCustomMessageInternal] : " + e.getMessage());
        }
    }

    /**
     * Reads and decrypts only the first line. Any failure, such as a missing file or a decrypt
     * error, leaves defaultValue.
     */
    private String readDeviceId(File deviceFile, String defaultValue) {

        String value = defaultValue;

        BufferedReader reader = null;
        FileReader fr = null;
        try {
            fr = new FileReader(deviceFile);
            reader = new BufferedReader(fr);

            String line = reader.readLine();

            value = Nelo2Security.decrypt(line);

        } catch (Exception ex) {

        } finally {
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(fr);
        }

        return value;
    }

    private void removeCustomMessageInternal(String key) {
        try {
            initCheck();
            LogUtil.printDebugLog(debug, TAG, "[NeloLog] removeCustomMessage key : " + key);
            transport.removeCustomMessageInternal(key);
        } catch (Exception e) {
            Log.e(TAG, "[removeCustomMessageInternal] : " + e.getMessage());
        }
    }

    /**
     * Overwrites the file with the encrypted value on a single line without a newline, which
     * readDeviceId reads back. Exceptions propagate after both writers are closed.
     */
    private void saveDataToFile(String deviceId, File deviceFile) throws IOException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            deviceFile.createNewFile();

            fw = new FileWriter(deviceFile.getAbsoluteFile());
            bw = new BufferedWriter(fw);

            bw.write(Nelo2Security.encrypt(deviceId));
        } finally {
            IOUtils.closeQuietly(bw);
            IOUtils.closeQuietly(fw);
        }
    }

    private void send(Nelo2LogLevel logLevel, String postCode, String message, String metaData) {
        sendInteranl(logLevel, postCode, message, metaData, null);
    }

    private void send(Nelo2LogLevel logLevel, String postCode, String message, String metaData, Throwable throwable) {
        sendInteranl(logLevel, postCode, message, metaData, throwable);
    }

    /**
     * Builds the NDK crash event and queues it without applying the level filter; it returns false
     * only when sending is disabled.
     */
    private Boolean sendAndroidNDKDumpInternal(Nelo2LogLevel logLevel, SendNDKDumpParams ndkDumpParams, String sessionID, byte[] dumpByteArray) {
        try {
            initCheck();
            if (!getNeloEnable()) {
                Log.w(TAG, "[NELO2] Nelo2 is diasbled. don't send Nelo Log");
                return false;
            }

            NeloEvent crashEvent = transport.getAndroidNDKCrashReport(logLevel, ndkDumpParams.getErrorLocation(), ndkDumpParams.getErrorCode(), ndkDumpParams.getErrorMessage(), sessionID, dumpByteArray);
            crashEvent.setInstanceName(getInstanceName());

            NeloLog.getLogQueue().offer(crashEvent);
        } catch (Nelo2Exception e) {
            Log.e(TAG, "[sendCrashInteranl] : " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "[sendCrashInteranl] : " + e.getMessage());
        }

        return true;
    }

    /**
     * Packs the arguments into SendNDKDumpParams and starts the task, then returns at once; the
     * outcome arrives through the callback. Note the mapping: addCallstack becomes the error code
     * and crashedStackTrace the error location.
     */
    private void sendAndroidNDKDumpInternal(String addMessage, String addCallstack, String crashedStackTrace, File ndkDumpFile, boolean deleteDump, NeloSendNDKDumpCallback callback) {
        SendNDKDumpParams params = new SendNDKDumpParams();

        params.setErrorCode(addCallstack);
        params.setErrorMessage(addMessage);
        params.setErrorLocation(crashedStackTrace);
        params.setDumpFile(ndkDumpFile);
        params.setDelete(deleteDump);
        params.setNeloSendNDKDumpCallback(callback);

        NeloLogInstance$SendAndroidNDKDump sendAndroidNDKDump = new NeloLogInstance$SendAndroidNDKDump(this);
        sendAndroidNDKDump.execute(params);
    }

    /**
     * This BrokenInfo path skips the level filter, so an initialized, enabled instance always
     * queues the crash event.
     */
    private void sendCrashInteranl(Nelo2LogLevel logLevel, String postCode, String message, String metaData, String errorCode, BrokenInfo sendCrash) {
        try {
            initCheck();
            if (!getNeloEnable()) {
                Log.w(TAG, "[NELO2] Nelo2 is diasbled. don't send Nelo Log");
                return;
            }

            NeloEvent crashEvent = transport.getCrashReport(logLevel, metaData, postCode, message, null, errorCode, sendCrash);
            crashEvent.setInstanceName(getInstanceName());

            NeloLog.getLogQueue().offer(crashEvent);
        } catch (Exception e) {
            Log.e(TAG, "[sendCrashInteranl] : " + e.getMessage());
        }
    }

    private void sendCrashInteranl(Nelo2LogLevel logLevel, String postCode, String message, String metaData, String errorCode, Throwable throwable) {
        try {
            initCheck();
            if (!getNeloEnable()) {
                Log.w(TAG, "[NELO2] Nelo2 is diasbled. don't send Nelo Log");
                return;
            }

            // An event is queued only when its level's severity is at least the filter's severity;
            // otherwise it is only logged locally.
            if (getLogLevelFilter().getSeverity() <= logLevel.getSeverity()) {
                NeloEvent crashEvent = transport.getCrashReport(logLevel, metaData, postCode, message, null, errorCode, throwable);
                crashEvent.setInstanceName(getInstanceName());

                NeloLog.getLogQueue().offer(crashEvent);
            } else {
                Log.d(TAG, "[NELO2] Log did't send to Nelo2. because LogLevel filterd, LogLevelFilter : " + getLogLevelFilter().name() + " / now LogLevel : " + logLevel.name());
            }
        } catch (Nelo2Exception e) {
            Log.e(TAG, "[sendCrashInteranl] : " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "[sendCrashInteranl] : " + e.getMessage());
        }
    }

    /**
     * Common path for the level methods. It checks init and the enable flag, applies the same
     * severity rule as the crash path, and queues an event timestamped at call time, replacing a
     * null message with "Nelo Log".
     */
    private void sendInteranl(Nelo2LogLevel logLevel, String postCode, String message, String metaData, Throwable throwable) {
        try {
            initCheck();

            if (!getNeloEnable()) {
                Log.w(TAG, "[NELO2] Nelo2 is diasbled. don't send Nelo Log");
                return;
            }

            if (getLogLevelFilter().getSeverity() <= logLevel.getSeverity()) {
                NeloEvent neloEvent = transport.getNeloEvent(
                        StringUtils.defaultIsNull(message, "Nelo Log"), logLevel.name(),
                        postCode, metaData, System.currentTimeMillis(), throwable);
                neloEvent.setInstanceName(getInstanceName());

                NeloLog.getLogQueue().offer(neloEvent);
            } else {
                Log.d(TAG, "[NELO2] Log did't send to Nelo2. because LogLevel filterd, LogLevelFilter : " + getLogLevelFilter().name() + " / now LogLevel : " + logLevel.name());
            }
        } catch (Nelo2Exception e) {
            Log.e(TAG, "[sendInteranl] : " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "[sendInteranl] : " + e.getMessage());
        }
    }

    /**
     * Needs only an existing Transport, not initCheck. It attaches the three logcat buffers as
     * custom messages and sends one INFO event with the filter set to DEBUG. In finally it
     * restores the filter and removes the three keys whether or not sending succeeded.
     */
    private void sendLogCatInternal(String postCode, String message, String metaData) {
        if (transport == null) {
            return;
        }

        // restored in finally; read before collecting logcat so a failure keeps the current filter
        Nelo2LogLevel _logLevel = getLogLevelFilter();
        try {

            // These keys go straight to the Transport, without checkCustomMessageKey.
            transport.putCustomMessage("LogcatMain", transport.getLogcatInfo("main"));
            transport.putCustomMessage("LogcatRadio", transport.getLogcatInfo("radio"));
            transport.putCustomMessage("LogcatEvents", transport.getLogcatInfo("events"));

            _logLevel = getLogLevelFilter();
            setLogLevelFilter(Nelo2LogLevel.DEBUG);
            sendInteranl(Nelo2LogLevel.INFO, postCode, message, metaData, null);

        } catch (Nelo2Exception e) {
            Log.e(TAG, "sendLogCatInternal error occur : " + e.getMessage());
        } finally {
            setLogLevelFilter(_logLevel);

            // Removing the keys keeps logcat snapshots from staying set on the Transport after
            // this one event.
            transport.removeCustomMessageInternal("LogcatMain");
            transport.removeCustomMessageInternal("LogcatRadio");
            transport.removeCustomMessageInternal("LogcatEvents");
        }
    }

    /**
     * Only stored here. The Transport and FileHandler took the debug value when init created them,
     * so a later change does not reach them.
     */
    private void setDebugInternal(boolean isEnable) {
        debug = isEnable;
    }

    /**
     * Stored for initInternal and, once a Transport exists, pushed to it at once; the radio and
     * events setters follow the same pattern.
     */
    private void setEnableLogcatMainInternal(boolean isEnable) {
        enableLogcatMain = isEnable;
        if (transport != null) {
            transport.setEnableLogcatMain(enableLogcatMain);
        }
    }

    /**
     * Read on every send, so a change applies to the next event.
     */
    private void setLogLevelFilterInternal(Nelo2LogLevel level) {
        logLevelFilter = level;
    }

    private void setLogSourceInternal(String logSource) {
        try {
            initCheck();
            LogUtil.printDebugLog(debug, TAG, "[NeloLog] setLogSource logSource : " + logSource);
            transport.setLogSource(logSource);
        } catch (Nelo2Exception e) {
            Log.e(TAG, "[setLogSourceInternal] : " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "[setLogSourceInternal] : " + e.getMessage());
        }
    }

    private void setLogTypeInternal(String logType) {
        try {
            initCheck();
            LogUtil.printDebugLog(debug, TAG, "[NeloLog] setLogType logType : " + logType);
            transport.setLogType(logType);
        } catch (Exception e) {
            Log.e(TAG, "[setLogTypeInternal] : " + e.getMessage());
        }
    }

    /**
     * Stored and, when a FileHandler exists, applied to it at once.
     */
    private void setMaxFileSizeInternal(int maxByteSize) {
        NELO_FILE_QUEUE_MAX_SIZE = maxByteSize;
        if (fileHandler != null) {
            fileHandler.setMaxFileSize(NELO_FILE_QUEUE_MAX_SIZE);
        }
    }

    /**
     * Checked on every send; events already queued are still sent by flush.
     */
    private void setNeloEnableInternal(boolean enabled) {
        nelo2Enable = enabled;
    }

    /**
     * Pushed to an existing Transport. Whether stored files are cleared or resent for SESSION_BASE
     * is decided only during init.
     */
    private void setNeloSendModeInternal(NeloSendMode sendMode) {
        neloSendMode = sendMode;
        if (transport != null) {
            transport.setNeloSendMode(neloSendMode);
        }
    }

    /**
     * Read only during initInternal, so it takes effect at the next init.
     */
    private void setSendInitLogInternal(NeloSessionMode sessionMode) {
        sendInitLog = sessionMode;
    }

    /**
     * Before init this only logs an error, and the ID is not kept.
     */
    private void setUserIDInternal(String userID) {
        try {
            initCheck();
            LogUtil.printDebugLog(debug, TAG, "[NeloLog] setUserID userID : " + userID);
            transport.setUserID(userID);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Called from the SendAndroidNDKDump background task, with the dump bytes already trimmed to
     * start at the MDMP line.
     */
    protected Boolean androidNDKCrash(SendNDKDumpParams sendCrash, String sessionID, byte[] dump) {
        return sendAndroidNDKDumpInternal(Nelo2LogLevel.FATAL, sendCrash, sessionID, dump);
    }

    /**
     * Builds a multi-line listing of the raw fields, showing null where unset, for the debug print
     * at the end of init. The Transport lines appear only once a Transport exists.
     */
    protected String checkParam() {
        StringBuilder sb = new StringBuilder();
        sb.append("NeloLogInstance{\n");
        sb.append("projectName='" + projectName + "\n");
        sb.append(", projectVersion='" + projectVersion + "\n");
        sb.append(", sessionID='" + sessionID + "\n");
        sb.append(", instanceName='" + instanceName + "\n");
        sb.append(", sendSessionLog=" + sendSessionLog + "\n");
        sb.append(", isInitialized=" + isInitialized + "\n");
        sb.append(", nelo2Enable=" + nelo2Enable + "\n");
        sb.append(", debug=" + debug + "\n");
        sb.append(", enableLogcatMain=" + enableLogcatMain + "\n");
        sb.append(", enableLogcatRadio=" + enableLogcatRadio + "\n");
        sb.append(", enableLogcatEvents=" + enableLogcatEvents + "\n");
        sb.append(", sendInitLog=" + sendInitLog + "\n");
        sb.append(", logLevelFilter=" + logLevelFilter + "\n");
        sb.append(", neloSendMode=" + neloSendMode + "\n");
        sb.append(", crashReportMode=" + crashReportMode + "\n");
        sb.append(", NELO_FILE_QUEUE_MAX_SIZE=" + NELO_FILE_QUEUE_MAX_SIZE + "\n");
        if(transport != null){
            sb.append(", logType=" + transport.getLogType() + "\n");
            sb.append(", logSource=" + transport.getLogSource() + "\n");
            sb.append(", userId=" + transport.getUserID() + "\n");
        }
        sb.append('}');
        return sb.toString();
    }

    protected void clearCustomMessage() {
        clearCustomMessageInternal();
    }

    /**
     * Blocks until the logcat clearing task ends.
     */
    protected boolean clearLogcat() {
        return clearLogcatInternal();
    }

    /**
     * Every crash overload reports at FATAL. The Throwable overloads pass through the level
     * filter; this BrokenInfo one does not.
     */
    protected void crash(BrokenInfo crashInfo, String postCode, String message, String metaData, String errorCode) {
        sendCrashInteranl(Nelo2LogLevel.FATAL, postCode, message, metaData, errorCode, crashInfo);
    }

    protected void crash(Throwable throwable, String postCode, String message) {
        sendCrashInteranl(Nelo2LogLevel.FATAL, postCode, message, null, null, throwable);
    }

    protected void crash(Throwable throwable, String postCode, String message, String metaData) {
        sendCrashInteranl(Nelo2LogLevel.FATAL, postCode, message, metaData, null, throwable);
    }

    /**
     * Each level method passes its fixed level to send, which queues the event. The overloads
     * differ only in optional metadata and throwable, with null passed when either is absent.
     */
    protected void debug(String postCode, String message) {
        send(Nelo2LogLevel.DEBUG, postCode, message, null);
    }

    protected void debug(String postCode, String message, String metaData) {
        send(Nelo2LogLevel.DEBUG, postCode, message, metaData);
    }

    protected void debug(Throwable throwable, String postCode, String message) {
        send(Nelo2LogLevel.DEBUG, postCode, message, null, throwable);
    }

    protected void debug(Throwable throwable, String postCode, String message, String metaData) {
        send(Nelo2LogLevel.DEBUG, postCode, message, metaData, throwable);
    }

    protected void error(String postCode, String message) {
        send(Nelo2LogLevel.ERROR, postCode, message, null);
    }

    protected void error(String postCode, String message, String metaData) {
        send(Nelo2LogLevel.ERROR, postCode, message, metaData);
    }

    protected void error(Throwable throwable, String postCode, String message) {
        send(Nelo2LogLevel.ERROR, postCode, message, null, throwable);
    }

    protected void error(Throwable throwable, String postCode, String message, String metaData) {
        send(Nelo2LogLevel.ERROR, postCode, message, metaData, throwable);
    }

    protected void fatal(String postCode, String message) {
        send(Nelo2LogLevel.FATAL, postCode, message, null);
    }

    protected void fatal(String postCode, String message, String metaData) {
        send(Nelo2LogLevel.FATAL, postCode, message, metaData);
    }

    protected void fatal(Throwable throwable, String postCode, String message) {
        send(Nelo2LogLevel.FATAL, postCode, message, null, throwable);
    }

    protected void fatal(Throwable throwable, String postCode, String message, String metaData) {
        send(Nelo2LogLevel.FATAL, postCode, message, metaData, throwable);
    }

    /**
     * Sends the queued and saved events now, as described in flushInternal.
     */
    protected void flush() {
        flushInternal();
    }

    public boolean getDebug() {
        return getDebugInternal();
    }

    protected Boolean getEnableLogcatEventsInternal() {
        if (enableLogcatEvents != null) {
            return enableLogcatEvents;
        } else {
            return Nelo2Constants.defaultNelo2EnableLogcat;
        }
    }

    protected Boolean getEnableLogcatMainInternal() {
        if (enableLogcatMain != null) {
            return enableLogcatMain;
        } else {
            return Nelo2Constants.defaultNelo2EnableLogcat;
        }
    }

    protected Boolean getEnableLogcatRadioInternal() {
        if (enableLogcatRadio != null) {
            return enableLogcatRadio;
        } else {
            return Nelo2Constants.defaultNelo2EnableLogcat;
        }
    }

    /**
     * Null until initInternal runs.
     */
    public FileHandler getFileHandler() {
        return fileHandler;
    }

    protected int getFileSize() {
        return getFileSizeInternal();
    }

    protected String getFilesDir() {
        return getFilesDirInternal();
    }

    public String getInstanceName() {
        return instanceName;
    }

    public Nelo2LogLevel getLogLevelFilter() {
        return getLogLevelFilterInternal();
    }

    protected String getLogSource() {
        return getLogSourceInternal();
    }

    protected String getLogType() {
        return getLogTypeInternal();
    }

    protected int getMaxFileSize() {
        return getMaxFileSizeInternal();
    }

    public boolean getNeloEnable() {
        return getNeloEnableInternal();
    }

    public NeloSendMode getNeloSendMode() {
        return getNeloSendModeInternal();
    }

    protected String getProjectName() {
        return projectName;
    }

    protected String getProjectVersion() {
        return projectVersion;
    }

    public NeloSessionMode getSendInitLog() {
        return getSendInitLogInternal();
    }

    protected boolean getSendSessionLog() {
        return sendSessionLog;
    }

    /**
     * If no session ID has been set yet, the first call creates an upper-cased random ID and
     * caches it for later calls.
     */
    protected String getSessionID() {
        if (this.sessionID == null) {
            this.sessionID = StringUtils.defaultIsNull(UUID.randomUUID(), "-").toUpperCase();
            return this.sessionID;
        } else {
            return this.sessionID;
        }
    }

    protected Transport getTransport() {
        return transport;
    }

    protected void info(String postCode, String message) {
        send(Nelo2LogLevel.INFO, postCode, message, null);
    }

    protected void info(String postCode, String message, String metaData) {
        send(Nelo2LogLevel.INFO, postCode, message, metaData);
    }

    protected void info(Throwable throwable, String postCode, String message) {
        send(Nelo2LogLevel.INFO, postCode, message, null, throwable);
    }

    protected void info(Throwable throwable, String postCode, String message, String metaData) {
        send(Nelo2LogLevel.INFO, postCode, message, metaData, throwable);
    }

    /**
     * Same as the overload below, with an empty log prefix.
     */
    protected boolean init(String mInstanceName, Application application, String logServerUrl, ProtocolFactory protocolFactory, String mProjectName, String mProjectVersion) {
        return initInternal(mInstanceName, application, logServerUrl, protocolFactory, mProjectName, mProjectVersion, "");
    }

    protected boolean init(String mInstanceName, Application application, String logServerUrl, ProtocolFactory protocolFactory, String mProjectName, String mProjectVersion, String NeloLogPrefix) {
        return initInternal(mInstanceName, application, logServerUrl, protocolFactory, mProjectName, mProjectVersion, NeloLogPrefix);
    }

    public boolean isInit() {
        return isInitialized();
    }

    public boolean isInitialized() {
        return this.isInitialized;
    }

    protected void putCustomMessage(String key, String value) {
        putCustomMessageInternal(key, value);
    }

    protected void removeCustomMessage(String key) {
        removeCustomMessageInternal(key);
    }

    protected void sendAndroidNDKDump(String addMessage, String addCallstack, String crashedStackTrace, File ndkDumpFile, boolean deleteDump, NeloSendNDKDumpCallback callback) {
        sendAndroidNDKDumpInternal(addMessage, addCallstack, crashedStackTrace, ndkDumpFile, deleteDump, callback);
    }

    /**
     * Same as the three-argument form, with null metadata.
     */
    protected void sendLogcat(String postCode, String message) {
        sendLogcat(postCode, message, null);
    }

    protected void sendLogcat(String postCode, String message, String metaData) {
        sendLogCatInternal(postCode, message, metaData);
    }

    public void setDebug(boolean isEnable) {
        setDebugInternal(isEnable);
    }

    public void setEnableLogcatEvents(boolean isEnable) {
        setEnableLogcatEventsInternal(isEnable);
    }

    protected void setEnableLogcatEventsInternal(boolean isEnable) {
        enableLogcatEvents = isEnable;
        if (transport != null) {
            transport.setEnableLogcatEvents(enableLogcatEvents);
        }
    }

    public void setEnableLogcatMain(boolean isEnable) {
        setEnableLogcatMainInternal(isEnable);
    }

    public void setEnableLogcatRadio(boolean isEnable) {
        setEnableLogcatRadioInternal(isEnable);
    }

    protected void setEnableLogcatRadioInternal(boolean isEnable) {
        enableLogcatRadio = isEnable;
        if (transport != null) {
            transport.setEnableLogcatRadio(enableLogcatRadio);
        }
    }

    /**
     * Later events carry the new name, so flush routes them to whichever Transport NeloLog holds
     * under it. The existing Transport's own name is not changed.
     */
    public void setInstanceName(String name) {
        this.instanceName = name;
    }

    public void setLogLevelFilter(Nelo2LogLevel level) {
        setLogLevelFilterInternal(level);
    }

    protected void setLogSource(String logSource) {
        setLogSourceInternal(logSource);
    }

    protected void setLogType(String logType) {
        setLogTypeInternal(logType);
    }

    protected void setMaxFileSize(int maxByteSize) {
        setMaxFileSizeInternal(maxByteSize);
    }

    public void setNeloEnable(boolean enabled) {
        setNeloEnableInternal(enabled);
    }

    /**
     * Upper-cases the ID and writes it to the Transport's handle when a Transport exists; a null
     * ID is caught and only logged.
     */
    protected void setNeloInstallID(String neloInstallID) {
        try {
            String id = neloInstallID.toUpperCase();

            if (getTransport() != null) {
                getTransport().getHandle().installId = id;
            }
        } catch (Exception e) {
            Log.e(TAG, "neloInstallID occur error");
        }

    }

    public void setNeloSendMode(NeloSendMode sendMode) {
        setNeloSendModeInternal(sendMode);
    }

    protected void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    protected void setProjectVersion(String projectVersion) {
        this.projectVersion = projectVersion;
    }

    public void setSendInitLog(NeloSessionMode sessionMode) {
        setSendInitLogInternal(sessionMode);
    }

    protected void setSendSessionLog(boolean sendSessionLog) {
        this.sendSessionLog = sendSessionLog;
    }

    /**
     * Stores the ID upper-cased and mirrors it on an existing Transport's handle; a null ID leaves
     * "-" as the session ID.
     */
    protected void setSessionID(String sessionID) {
        try {
            this.sessionID = sessionID.toUpperCase();

            if (getTransport() != null) {
                getTransport().getHandle().sessionId = this.sessionID;
            }
        } catch (Exception e) {
            Log.e(TAG, "setSessionID occur error");
            this.sessionID = "-";
        }

    }

    protected void setUserID(String userID) {
        setUserIDInternal(userID);
    }

    protected void warn(String postCode, String message) {
        send(Nelo2LogLevel.WARN, postCode, message, null);
    }

    protected void warn(String postCode, String message, String metaData) {
        send(Nelo2LogLevel.WARN, postCode, message, metaData);
    }

    protected void warn(Throwable throwable, String postCode, String message) {
        send(Nelo2LogLevel.WARN, postCode, message, null, throwable);
    }

    protected void warn(Throwable throwable, String postCode, String message, String metaData) {
        send(Nelo2LogLevel.WARN, postCode, message, metaData, throwable);
    }

}
