package com.navercorp.nelo2.android;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.navercorp.nelo2.android.errorreport.BrokenInfo;
import com.navercorp.nelo2.android.util.StringUtils;
import com.navercorp.nelo2.annotation.NeloConf;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * NeloLog provides convenience methods to send message to Nelo Server.
 *
 */
public class NeloLog {
    /**
     * Every overload without an instanceName argument works on the instance registered under this
     * name. The crash instance name starts out as this name and is reset to it.
     */
    private static final String DEFAULT_INSTANCE_NAME = "NELO_Default";
    private static final String TAG = "[NELO2] NeloLog";

    /**
     * This single object holds the per-name option maps below. All static entry points route
     * option reads and writes through it, so the options outlive any single NeloLogInstance.
     */
    private static final NeloLog defaultInstance = new NeloLog();

    /**
     * At most one crash handler exists per process, and all named instances share it. The instance
     * name and mode it reports with are fixed when it is constructed.
     */
    private static CrashHandler crashHandler;

    /**
     * This name is only stored. Setting it neither checks that the instance exists nor rebuilds
     * the crash handler.
     */
    private static String crashNeloName = DEFAULT_INSTANCE_NAME;

    // nelo2logger를 만들기위한, Application Context
    private static Application androidApplication = null;

    /**
     * Application context of the most recent init call. Both init paths overwrite it, so with
     * several named instances it belongs to whichever init ran last.
     */
    private static Context androidContext = null;

    /**
     * Created lazily by getConfig and kept afterwards. Only the default-instance init path reads
     * it.
     */
    private static Nelo2Configuration nelo2Configuration = null;

    /**
     * One queue and one sending thread serve all instances. Each init creates them only while they
     * are still null, so later inits reuse the first ones.
     */
    private static LogQueue logQueue = null;
    private static LogSendThread logSendThread = null;

    /**
     * Registry of named instances, created on first use by getInstanceList. An entry is replaced
     * only while the existing one is not yet initialized.
     */
    private static HashMap<String, NeloLogInstance> neloLoginstanceList;

    /**
     * Empty means not yet assigned. In that case getNeloInstallId logs an error and returns an
     * empty string.
     */
    protected static String neloInstallId = "";

    /**
     * Null means no mode was chosen. getCrashMode then reports the library default, and the
     * default init path fills this field from the configuration.
     */
    private CrashReportMode crashReportMode = null;

    /**
     * Options set by instance name, before or after init. Each setter writes both the live
     * instance (if any) and its map, so a later init of that name picks the value up through
     * checkInitValue instead of the default. cleanNeloLogOptionInternal empties all of these maps.
     */
    private HashMap<String, Boolean> enableLogcatMain = new HashMap<String, Boolean>();
    private HashMap<String, Boolean> enableLogcatRadio = new HashMap<String, Boolean>();
    private HashMap<String, Boolean> enableLogcatEvents = new HashMap<String, Boolean>();
    private HashMap<String, NeloSessionMode> sendInitLog = new HashMap<String, NeloSessionMode>();
    private HashMap<String, Nelo2LogLevel> logLevelFilter = new HashMap<String, Nelo2LogLevel>();
    private HashMap<String, NeloSendMode> neloSendMode = new HashMap<String, NeloSendMode>();

    private HashMap<String, Boolean> debug = new HashMap<String, Boolean>();
    private HashMap<String, Boolean> nelo2Enable = new HashMap<String, Boolean>();
    /**
     * Values are byte counts. A missing entry falls back to 1048576 (1024 * 1024).
     */
    private HashMap<String, Integer> neloMaxFileSizeList = new HashMap<String, Integer>();

    /**
     * Serializes both initInternal overloads, so two threads cannot each create and register a new
     * instance under the same name. No other method here takes this lock.
     */
    private final Lock initLock = new ReentrantLock();

    /**
     * Returns the holder of the option maps, not a logging instance.
     */
    protected static NeloLog getNeloInstance() {
        return defaultInstance;
    }

    /**
     * Throws RuntimeException when the default instance is not registered. Callers here guard it
     * with checkNeloLogInstance first.
     */
    protected static NeloLogInstance getInstance() {
        return getInstance(DEFAULT_INSTANCE_NAME);
    }

    /**
     * Returns null instead of throwing when the default instance is not registered.
     */
    protected static NeloLogInstance getInstanceWithNull() {
        return getInstanceWithNull(DEFAULT_INSTANCE_NAME);
    }

    /**
     * Lookup order is the live instance's filter, then a value stored by setLogLevelFilter, then
     * defaultValue. If anything throws, the library default is returned rather than defaultValue.
     */
    public static Nelo2LogLevel getLogLevelFilter(String instanceName, Nelo2LogLevel defaultValue) {

        try {
            return getNeloInstance().getLogLevelFilterInternal(instanceName, defaultValue);
        } catch (Exception e) {
            Log.e(TAG, "[NELO2] getLogLevelFilter > error occur : " + e.getMessage());
        }
        return Nelo2Constants.defaultLogLevelFilter;

    }

    public static Nelo2LogLevel getLogLevelFilter(String instanceName) {
        return getLogLevelFilter(instanceName, Nelo2Constants.defaultLogLevelFilter);
    }

    public static Nelo2LogLevel getLogLevelFilter() {
        return getLogLevelFilter(DEFAULT_INSTANCE_NAME, Nelo2Constants.defaultLogLevelFilter);
    }

    private Nelo2LogLevel getLogLevelFilterInternal(String instanceName, Nelo2LogLevel defaultValue) {

        NeloLogInstance instance = getInstanceWithNull(instanceName);

        if (instance != null) {
            return instance.getLogLevelFilter();
        }

        if (logLevelFilter.get(instanceName) != null) {
            return logLevelFilter.get(instanceName);
        }
        return defaultValue;
    }

    public static void setLogLevelFilter(String instanceName, Nelo2LogLevel logLevelFilter) {

        try {
            getNeloInstance().setLogLevelFilterInternal(instanceName, logLevelFilter);
        } catch (Exception e) {
            Log.e(TAG, "[NELO2] setLogLevelFilter > error occur : " + e.getMessage());
        }
    }

    public static void setLogLevelFilter(Nelo2LogLevel logLevelFilter) {
        setLogLevelFilter(DEFAULT_INSTANCE_NAME, logLevelFilter);
    }

    private void setLogLevelFilterInternal(String instanceName, Nelo2LogLevel logLevelFilter) {

        // The instance may not exist yet. The value is still stored below so that a later init
        // applies it.
        NeloLogInstance instance = getInstanceWithNull(instanceName);

        if (instance != null) {
            instance.setLogLevelFilter(logLevelFilter);
        }

        this.logLevelFilter.put(instanceName, logLevelFilter);
    }

    /**
     * Returns an empty string rather than failing when the default instance is missing.
     */
    protected static String getSessionID() {
        if (!checkNeloLogInstance()) {
            return "";
        }

        return getInstance().getSessionID();
    }

    protected static String getSessionID(String instanceName) {
        if (!checkNeloLogInstance(instanceName)) {
            return "";
        }

        return getInstance(instanceName).getSessionID();
    }

    protected static Transport getTransport() {
        return getTransport(DEFAULT_INSTANCE_NAME);
    }

    /**
     * Returns null when the instance is missing or when asking it throws, so callers must check
     * for null.
     */
    protected static Transport getTransport(String instanceName) {
        try {
            if (!checkNeloLogInstance(instanceName)) {
                return null;
            }

            return getInstance(instanceName).getTransport();
        } catch (Exception e) {
            Log.e(TAG, "[Nelo2] Nelo need initialized. : " + e.getMessage());
            return null;
        }
    }

    protected static String getProjectName() {
        return getProjectName(DEFAULT_INSTANCE_NAME);

    }

    protected static String getProjectName(String instanceName) {
        if (!checkNeloLogInstance(instanceName)) {
            return "";
        }

        return getInstance(instanceName).getProjectName();
    }

    protected static String getProjectVersion() {
        return getProjectVersion(DEFAULT_INSTANCE_NAME);
    }

    protected static String getProjectVersion(String instanceName) {
        // "1.0" is returned when the instance is not registered, so a version is reported even
        // before init.
        if (!checkNeloLogInstance(instanceName)) {
            return "1.0";
        }

        return getInstance(instanceName).getProjectVersion();
    }

    /**
     * Send a FULL information of the stack trace of a caught exception.
     *
     */
    protected static void crash(BrokenInfo brokenInfo, String logTitle, String logSubTitle,
                                String threadName, String logCatMain) {
        // Like every logging call in this class, a call made before init or with an unregistered
        // name is dropped after an error log line instead of throwing.
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().crash(brokenInfo, logTitle, logSubTitle, threadName, logCatMain);
    }

    /**
     * Send a FULL information of the stack trace of a caught exception.
     *
     * @param t         any throwable object.
     * @param workSpace a string representation of work space.
     * @param method    a string representation of work method.
     */
    public static void crash(Throwable t, String workSpace, String method) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().crash(t, workSpace, method);
    }

    /**
     * Send a FULL information of the stack trace of a caught exception.
     *
     * @param t          any throwable object.
     * @param workSpace  a string representation of work space.
     * @param method     a string representation of work method.
     * @param customLink a string representation of custom link.
     */
    public static void crash(Throwable t, String workSpace, String method, String customLink) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().crash(t, workSpace, method, customLink);
    }

    /**
     * You can set multi files for save.
     *
     * @param instanceName NeloLogInstance Name
     * @param t            any throwable object.
     * @param workSpace    a string representation of work space.
     * @param method       a string representation of work method.
     */
    public static void crashWithInstanceName(String instanceName, Throwable t, String workSpace, String method) {
        // Only the named instance receives the event. The crash instance name set by
        // setCrashInstanceName plays no part here.
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).crash(t, workSpace, method);
    }

    protected static void crashWithInstanceName(String instanceName, BrokenInfo brokenInfo, String logTitle, String logSubTitle,
                                                String threadName, String logCatMain) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).crash(brokenInfo, logTitle, logSubTitle, threadName, logCatMain);
    }

    /**
     * You can set multi files for save.
     *
     * @param instanceName NeloLogInstance Name
     * @param t            any throwable object.
     * @param workSpace    a string representation of work space.
     * @param method       a string representation of work method.
     * @param customLink   a string representation of custom link.
     */
    public static void crashWithInstanceName(String instanceName, Throwable t, String workSpace, String method, String customLink) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).crash(t, workSpace, method, customLink);
    }

    /**
     * Send {@code WARN} level.
     *
     * @param workSpace a string representation of work space.
     * @param message   work stack trace messages.
     */
    public static void warn(String workSpace, String message) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().warn(workSpace, message);
    }

    /**
     * Send {@code WARN} level.
     *
     * @param workSpace a string representation of work space.
     * @param method    a string representation of work method.
     * @param message   work stack trace messages.
     */
    public static void warn(String workSpace, String method, String message) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().warn(workSpace, method, message);
    }

    /**
     * Send {@code WARN} level.
     *
     * @param t         a throwable object.
     * @param workSpace a string representation of work space.
     * @param method    a string representation of work method.
     */
    public static void warn(Throwable t, String workSpace, String method) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().warn(t, workSpace, method);
    }

    /**
     * Send {@code WARN} level
     *
     * @param t          a throwable object.
     * @param workSpace  a string representation of work space.
     * @param method     a string representation of work method.
     * @param customLink a string representation of custom link.
     */
    public static void warn(Throwable t, String workSpace, String method, String customLink) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().warn(t, workSpace, method, customLink);
    }

    /**
     * Send {@code WARN} level
     *
     * @param instanceName NeloLogInstance Name
     * @param t          a throwable object.
     * @param workSpace  a string representation of work space.
     * @param method     a string representation of work method.
     * @param customLink a string representation of custom link.
     */
    public static void warnWithInstanceName(String instanceName, Throwable t, String workSpace, String method, String customLink) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).warn(t, workSpace, method, customLink);
    }

    /**
     * Send {@code WARN} level
     *
     * @param instanceName NeloLogInstance Name
     * @param t          a throwable object.
     * @param workSpace  a string representation of work space.
     * @param method     a string representation of work method.
     */
    public static void warnWithInstanceName(String instanceName, Throwable t, String workSpace, String method) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).warn(t, workSpace, method);
    }

    /**
     * Send {@code WARN} level
     *
     * @param instanceName NeloLogInstance Name
     * @param workSpace a string representation of work space.
     * @param method    a string representation of work method.
     * @param customLink a string representation of custom link.
     */
    public static void warnWithInstanceName(String instanceName, String workSpace, String method, String customLink) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).warn(workSpace, method, customLink);
    }

    /**
     * Send {@code WARN} level
     *
     * @param instanceName NeloLogInstance Name
     * @param workSpace a string representation of work space.
     * @param message   work stack trace messages.
     */
    public static void warnWithInstanceName(String instanceName, String workSpace, String message) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).warn(workSpace, message);
    }

    /**
     * Send {@code INFO} level
     *
     * @param workSpace a string representation of work space.
     * @param message   work stack trace messages.
     */
    public static void info(String workSpace, String message) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().info(workSpace, message);
    }

    /**
     * Send {@code INFO} level
     *
     * @param workSpace a string representation of work space.
     * @param method    a string representation of work method.
     * @param message   work stack trace messages.
     */
    public static void info(String workSpace, String method, String message) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().info(workSpace, method, message);
    }

    /**
     * Send {@code INFO} level.
     *
     * @param workSpace a string representation of work space.
     * @param method    a string representation of work method.
     * @param message   work stack trace messages.
     */
    public static void infoWithInstanceName(String instanceName, String workSpace, String method, String message) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).info(workSpace, method, message);
    }

    /**
     * Send {@code INFO} level.
     *
     * @param instanceName NeloLogInstance Name
     * @param workSpace a string representation of work space.
     * @param message   work stack trace messages.
     */
    public static void infoWithInstanceName(String instanceName, String workSpace, String message) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).info(workSpace, message);
    }

    /**
     * Send {@code INFO} level.
     *
     * @param t         a throwable object.
     * @param workSpace a string representation of work space.
     * @param method    a string representation of work method.
     */
    public static void info(Throwable t, String workSpace, String method) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().info(t, workSpace, method);
    }

    /**
     * Send {@code INFO} level.
     *
     * @param t          a throwable object.
     * @param workSpace  a string representation of work space.
     * @param method     a string representation of work method.
     * @param customLink a string representation of custom link.
     */
    public static void info(Throwable t, String workSpace, String method, String customLink) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().info(t, workSpace, method, customLink);
    }

    /**
     * Send {@code INFO} level.
     *
     * @param instanceName NeloLogInstance Name
     * @param t          a throwable object.
     * @param workSpace  a string representation of work space.
     * @param method     a string representation of work method.
     * @param customLink a string representation of custom link.
     */
    public static void infoWithInstanceName(String instanceName, Throwable t, String workSpace, String method, String customLink) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).info(t, workSpace, method, customLink);
    }

    /**
     * Send {@code INFO} level.
     *
     * @param instanceName NeloLogInstance Name
     * @param t          a throwable object.
     * @param workSpace  a string representation of work space.
     * @param method     a string representation of work method.
     */
    public static void infoWithInstanceName(String instanceName, Throwable t, String workSpace, String method) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).info(t, workSpace, method);
    }

    /**
     * Send {@code debug} level.
     *
     * @param workSpace a string representation of work space.
     * @param message   work stack trace messages.
     */
    public static void debug(String workSpace, String message) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().debug(workSpace, message);
    }

    /**
     * Send {@code debug} level.
     *
     * @param workSpace a string representation of work space.
     * @param method    a string representation of work method.
     * @param message   work stack trace messages.
     */
    public static void debug(String workSpace, String method, String message) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().debug(workSpace, method, message);
    }

    /**
     * Send {@code debug} level.
     *
     * @param workSpace a string representation of work space.
     * @param method    a string representation of work method.
     * @param message   work stack trace messages.
     */
    public static void debugWithInstanceName(String instanceName, String workSpace, String method, String message) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).debug(workSpace, method, message);
    }

    /**
     * Send {@code debug} level.
     *
     * @param instanceName NeloLogInstance Name
     * @param workSpace a string representation of work space.
     * @param message   work stack trace messages.
     */
    public static void debugWithInstanceName(String instanceName, String workSpace, String message) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).debug(workSpace, message);
    }

    /**
     * Send {@code debug} level.
     *
     * @param t         a throwable object.
     * @param workSpace a string representation of work space.
     * @param method    a string representation of work method.
     */
    public static void debug(Throwable t, String workSpace, String method) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().debug(t, workSpace, method);
    }

    /**
     * Send {@code debug} level.
     *
     * @param t          a throwable object.
     * @param workSpace  a string representation of work space.
     * @param method     a string representation of work method.
     * @param customLink a string representation of custom link.
     */
    public static void debug(Throwable t, String workSpace, String method, String customLink) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().debug(t, workSpace, method, customLink);
    }

    /**
     * Send {@code debug} level.
     *
     * @param instanceName NeloLogInstance Name
     * @param t          a throwable object.
     * @param workSpace  a string representation of work space.
     * @param method     a string representation of work method.
     * @param customLink a string representation of custom link.
     */
    public static void debugWithInstanceName(String instanceName, Throwable t, String workSpace, String method, String customLink) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).debug(t, workSpace, method, customLink);
    }

    /**
     * Send {@code debug} level.
     *
     * @param instanceName NeloLogInstance Name
     * @param t          a throwable object.
     * @param workSpace  a string representation of work space.
     * @param method     a string representation of work method.
     */
    public static void debugWithInstanceName(String instanceName, Throwable t, String workSpace, String method) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).debug(t, workSpace, method);
    }

    /**
     * Send {@code ERROR} level.
     *
     * @param workSpace a string representation of work space.
     * @param message   work stack trace messages.
     */
    public static void error(String workSpace, String message) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().error(workSpace, message);
    }

    /**
     * Send {@code ERROR} level.
     *
     * @param workSpace a string representation of work space.
     * @param method    a string representation of work method.
     * @param message   work stack trace messages.
     */
    public static void error(String workSpace, String method, String message) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().error(workSpace, method, message);
    }

    /**
     * Send {@code ERROR} level.
     *
     * @param instanceName  NeloLogInstance Name
     * @param workSpace a string representation of work space.
     * @param method    a string representation of work method.
     * @param message   work stack trace messages.
     */
    public static void errorWithInstanceName(String instanceName, String workSpace, String method, String message) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).error(workSpace, method, message);
    }

    /**
     * Send {@code ERROR} level.
     *
     * @param instanceName  NeloLogInstance Name
     * @param workSpace a string representation of work space.
     * @param message   work stack trace messages.
     */
    public static void errorWithInstanceName(String instanceName, String workSpace, String message) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).error(workSpace, message);
    }

    /**
     * Send {@code ERROR} level.
     *
     * @param t         a throwable object.
     * @param workSpace a string representation of work space.
     * @param method    a string representation of work method.
     */
    public static void error(Throwable t, String workSpace, String method) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().error(t, workSpace, method);
    }

    /**
     * Send {@code ERROR} level.
     *
     * @param instanceName NeloLogInstance Name.
     * @param t         a throwable object.
     * @param workSpace a string representation of work space.
     * @param method    a string representation of work method.
     */
    public static void errorWithInstanceName(String instanceName, Throwable t, String workSpace, String method) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).error(t, workSpace, method);

    }

    /**
     * Send {@code ERROR} level.
     *
     * @param t          a throwable object.
     * @param workSpace  a string representation of work space.
     * @param method     a string representation of work method.
     * @param customLink a string representation of custom link.
     */
    public static void error(Throwable t, String workSpace, String method, String customLink) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().error(t, workSpace, method, customLink);
    }

    /**
     * Send {@code ERROR} level.
     *
     * @param instanceName NeloLogInstance Name.
     * @param t          a throwable object.
     * @param workSpace  a string representation of work space.
     * @param method     a string representation of work method.
     * @param customLink a string representation of custom link.
     */
    public static void errorWithInstanceName(String instanceName, Throwable t, String workSpace, String method, String customLink) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).error(t, workSpace, method, customLink);
    }

    /**
     * Send {@code FATAL} level.
     *
     * @param workSpace a string representation of work space.
     * @param message   work stack trace messages.
     */
    public static void fatal(String workSpace, String message) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().fatal(workSpace, message);
    }

    /**
     * Send {@code FATAL} level.
     *
     * @param workSpace a string representation of work space.
     * @param method    a string representation of work method.
     * @param message   work stack trace messages.
     */
    public static void fatal(String workSpace, String method, String message) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().fatal(workSpace, method, message);
    }

    /**
     * Send {@code FATAL} level.
     *
     * @param instanceName NeloLogInstance Name
     * @param workSpace a string representation of work space.
     * @param method    a string representation of work method.
     * @param message   work stack trace messages.
     */
    public static void fatalWithInstanceName(String instanceName, String workSpace, String method, String message) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).fatal(workSpace, method, message);
    }

    /**
     * Send {@code FATAL} level.
     *
     * @param instanceName NeloLogInstance Name
     * @param workSpace a string representation of work space.
     * @param message   work stack trace messages.
     */
    public static void fatalWithInstanceName(String instanceName, String workSpace, String message) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).fatal(workSpace, message);
    }

    /**
     * Send {@code FATAL} level.
     *
     * @param t         a throwable object.
     * @param workSpace a string representation of work space.
     * @param method    a string representation of work method.
     */
    public static void fatal(Throwable t, String workSpace, String method) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().fatal(t, workSpace, method);
    }

    /**
     * Send {@code FATAL} level.
     *
     * @param instanceName NeloLogInstance Name
     * @param t         a throwable object.
     * @param workSpace a string representation of work space.
     * @param method    a string representation of work method.
     */
    public static void fatalWithInstanceName(String instanceName, Throwable t, String workSpace, String method) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).fatal(t, workSpace, method);
    }

    /**
     * Send {@code FATAL} level.
     *
     * @param t          a throwable object.
     * @param workSpace  a string representation of work space.
     * @param logTitle a string representation of log title.
     * @param method     a string representation of work method.
     */
    public static void fatal(Throwable t, String workSpace, String logTitle, String method) {
        // Unlike the four-argument warn, info, debug and error calls, the third string here is a
        // log title and the method name comes last.
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().fatal(t, workSpace, logTitle, method);
    }

    /**
     * Send {@code FATAL} level.
     *
     * @param instanceName NeloLogInstance Name
     * @param t          a throwable object.
     * @param workSpace  a string representation of work space.
     * @param logTitle a string representation of log title.
     * @param method     a string representation of work method.
     */
    public static void fatalWithInstanceName(String instanceName, Throwable t, String workSpace, String logTitle, String method) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).fatal(t, workSpace, logTitle, method);
    }

    /**
     * Flush the logs of the default instance.
     */
    public static void flush() {
        flush(DEFAULT_INSTANCE_NAME);
    }

    /**
     * Flush the logs of an instance.
     *
     * @param instanceName NeloLogInstance Name
     */
    public static void flush(String instanceName) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).flush();
    }

    /**
     * Sends every queued event through the default instance's transport.
     */
    private synchronized void flushInternal() {
        try {
            NeloLogInstance instance = getInstance();

            if (instance != null) {
                if (!instance.isInit()) {
                    // Thrown only to reach the catch below. The caller never sees it, and the
                    // queue is left untouched.
                    throw new RuntimeException("Nelo2Log: NeloLog is uninitialized or disabled!");
                }

                // Drains the shared queue, so events queued by any named instance go out one at a
                // time through the default instance's transport on the calling thread.
                while (logQueue.size() > 0) {
                    NeloEvent event = logQueue.poll();
                    getInstance().getTransport().sendNeloEvent(event);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "[flushInternal] : " + e.getMessage());
        }
    }

    /**
     * Add user custom info.
     *
     * @param key   a key value
     * @param value a value
     */
    public static void putCustomMessage(String key, String value) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().putCustomMessage(key, value);
    }

    /**
     * Add user custom info.
     *
     * @param instanceName NeloLogInstance Name
     * @param key   a key value
     * @param value a value
     */
    public static void putCustomMessage(String instanceName, String key, String value) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).putCustomMessage(key, value);
    }

    /**
     * Remove user custom info.
     *
     * @param key a key value
     */
    public static void removeCustomMessage(String key) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().removeCustomMessage(key);
    }

    /**
     * Remove user custom info.
     *
     * @param instanceName NeloLogInstance Name
     * @param key a key value
     */
    public static void removeCustomMessage(String instanceName, String key) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).removeCustomMessage(key);
    }

    /**
     * Clear user custom info.
     */
    public static void clearCustomMessage() {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().clearCustomMessage();
    }

    /**
     * Clear user custom info.
     *
     * @param instanceName NeloLogInstance Name
     */
    public static void clearCustomMessage(String instanceName) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).clearCustomMessage();
    }

    /**
     * set user id info.
     */
    public static void setUserID(String userID) {
        if (!checkNeloLogInstance()) {
            return;
        }

        getInstance().setUserID(userID);
    }

    /**
     * set user id info.
     *
     * @param instanceName NeloLogInstance Name
     */
    public static void setUserID(String instanceName, String userID) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).setUserID(userID);
    }

    /**
     * Set logType.
     *
     * @param logType your application logType
     */
    static public void setLogType(String logType) {
        setLogType(DEFAULT_INSTANCE_NAME, logType);
    }

    /**
     * Set logType.
     *
     * @param instanceName NeloLogInstance Name
     * @param logType your application logType
     */
    static public void setLogType(String instanceName, String logType) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).setLogType(logType);
    }

    /**
     * Get logType.
     *
     */
    static public String getLogType() {
        return getLogType(DEFAULT_INSTANCE_NAME);
    }

    /**
     * Get logType.
     *
     * @param instanceName NeloLogInstance Name
     */
    static public String getLogType(String instanceName) {
        if (!checkNeloLogInstance(instanceName)) {
            return "";
        }

        return getInstance(instanceName).getLogType();
    }

    /**
     * Set logSource.
     *
     * @param logSource your application logSource
     */
    static public void setLogSource(String logSource) {
        setLogSource(DEFAULT_INSTANCE_NAME, logSource);
    }

    /**
     * Set logSource.
     *
     * @param instanceName NeloLogInstance Name
     * @param logSource your application logSource
     */
    static public void setLogSource(String instanceName, String logSource) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).setLogSource(logSource);
    }

    /**
     * Get logSource.
     *
     */
    static public String getLogSource() {
        return getLogSource(DEFAULT_INSTANCE_NAME);
    }

    /**
     * Get logSource.
     *
     * @param instanceName NeloLogInstance Name
     */
    static public String getLogSource(String instanceName) {
        if (!checkNeloLogInstance(instanceName)) {
            return "";
        }

        return getInstance(instanceName).getLogSource();
    }


    /**
     * Get Nelo2 install id.
     */
    public static String getNeloInstallId() {
        if (StringUtils.isNotEmpty(neloInstallId)) {
            return neloInstallId;
        }

        // Reaching here means the id was never assigned. An empty string is returned, not null.
        Log.e(TAG, "[NeloLog] neloInstallID is null. It need to NeloLog.init(). ");

        return "";
    }

    public static void setNeloSendMode(NeloSendMode neloSendMode) {
        setNeloSendMode(DEFAULT_INSTANCE_NAME, neloSendMode);
    }

    public static void setNeloSendMode(String instanceName, NeloSendMode neloSendMode) {

        try {
            getNeloInstance().setNeloSendModeInternal(instanceName, neloSendMode);
        } catch (Exception e) {
            Log.e(TAG, "[NELO2] setNeloSendMode > error occur : " + e.getMessage());
        }
    }

    public static NeloSendMode getNeloSendMode() {
        return getNeloSendMode(DEFAULT_INSTANCE_NAME, Nelo2Constants.defaultNelo2SendMode);
    }

    public static NeloSendMode getNeloSendMode(String instanceName, NeloSendMode defaultValue) {

        try {
            return getNeloInstance().getNeloSendModeInternal(instanceName, defaultValue);
        } catch (Exception e) {
            Log.e(TAG, "[NELO2] getNeloSendMode > error occur : " + e.getMessage());
        }
        return Nelo2Constants.defaultNelo2SendMode;

    }

    public static NeloSendMode getNeloSendMode(String instanceName) {
        return getNeloSendMode(instanceName, Nelo2Constants.defaultNelo2SendMode);
    }

    private void setNeloSendModeInternal(String instanceName, NeloSendMode neloSendMode) {

        NeloLogInstance instance = getInstanceWithNull(instanceName);

        if (instance != null) {
            instance.setNeloSendMode(neloSendMode);
        }
        // Stored even when the instance exists, so a re-init of the same name keeps this mode.
        this.neloSendMode.put(instanceName, neloSendMode);
    }

    /**
     * Same three-step lookup as the log level filter: live instance, stored value, then
     * defaultValue.
     */
    private NeloSendMode getNeloSendModeInternal(String instanceName, NeloSendMode defaultValue) {

        NeloLogInstance instance = getInstanceWithNull(instanceName);

        if (instance != null) {
            return instance.getNeloSendMode();
        }

        if (neloSendMode.get(instanceName) != null) {
            return neloSendMode.get(instanceName);
        }

        return defaultValue;
    }

    public static void setSendInitLog(NeloSessionMode sendInitLog) {
        setSendInitLog(DEFAULT_INSTANCE_NAME, sendInitLog);
    }

    public static void setSendInitLog(String instanceName, NeloSessionMode sendInitLog) {

        try {
            getNeloInstance().setSendInitLogInternal(instanceName, sendInitLog);
        } catch (Exception e) {
            Log.e(TAG, "[NELO2] setSendInitLog > error occur : " + e.getMessage());
        }
    }

    public static NeloSessionMode getSendInitLog() {
        return getSendInitLog(DEFAULT_INSTANCE_NAME);
    }

    public static NeloSessionMode getSendInitLog(String instanceName) {
        return getSendInitLog(instanceName, Nelo2Constants.defaultNelo2SendInitLog);
    }

    /**
     * On an exception this returns the library default, not the caller's defaultValue.
     */
    private static NeloSessionMode getSendInitLog(String instanceName, NeloSessionMode defaultValue) {

        try {
            return getNeloInstance().getSendInitLogInternal(instanceName, defaultValue);
        } catch (Exception e) {
            Log.e(TAG, "[NELO2] getSendInitLog > error occur : " + e.getMessage());
        }
        return Nelo2Constants.defaultNelo2SendInitLog;
    }

    private void setSendInitLogInternal(String instanceName, NeloSessionMode sendInitLog) {

        NeloLogInstance instance = getInstanceWithNull(instanceName);

        if (instance != null) {
            instance.setSendInitLog(sendInitLog);
        }
        this.sendInitLog.put(instanceName, sendInitLog);
    }

    private NeloSessionMode getSendInitLogInternal(String instanceName, NeloSessionMode defaultValue) {

        NeloLogInstance instance = getInstanceWithNull(instanceName);

        if (instance != null) {
            return instance.getSendInitLog();
        }

        if (sendInitLog.get(instanceName) != null) {
            return sendInitLog.get(instanceName);
        }

        return defaultValue;
    }


    /**
     * set the setNeloEnable for each instances.
     *
     * @param Enable enable/disable
     */
    public static void setNeloEnable(boolean Enable) {
        setNeloEnable(DEFAULT_INSTANCE_NAME, Enable);
    }

    /**
     * set the setNeloEnable for each instances.
     *
     * @param instanceName NeloLogInstance Name
     * @param Enable       enable/disable
     */
    public static void setNeloEnable(String instanceName, boolean Enable) {
        try {
            getNeloInstance().setNeloEnableInternal(instanceName, Enable);
        } catch (Exception e) {
            Log.e(TAG, "[NELO2] setNeloEnable > error occur : " + e.getMessage());
        }
    }

    /**
     * get the NeloEnable of an instance.
     *
     * @param instanceName NeloLogInstance Name
     *
     */
    public static boolean getNeloEnable(String instanceName) {

        return getNeloEnable(instanceName, Nelo2Constants.defaultNelo2Enable);
    }

    /**
     * get the NeloEnable of the default instance.
     *
     */
    public static boolean getNeloEnable() {
        return getNeloEnable(DEFAULT_INSTANCE_NAME, Nelo2Constants.defaultNelo2Enable);
    }

    /**
     * On an exception this returns the library default, not the caller's defaultValue.
     */
    private static boolean getNeloEnable(String instanceName, boolean defaultValue) {

        try {
            return getNeloInstance().getNeloEnableInternal(instanceName, defaultValue);
        } catch (Exception e) {
            Log.e(TAG, "[NELO2] getNeloEnable > error occur : " + e.getMessage());
        }
        return Nelo2Constants.defaultNelo2Enable;
    }

    private void setNeloEnableInternal(String instanceName, boolean Enable) {
        NeloLogInstance instance = getInstanceWithNull(instanceName);

        if (instance != null) {
            instance.setNeloEnable(Enable);
        }

        // Kept for the next init of this name. Without a stored value, both init paths fall back
        // to the library constant, not the configuration.
        this.nelo2Enable.put(instanceName, Enable);
    }

    private boolean getNeloEnableInternal(String instanceName, boolean defaultValue) {
        NeloLogInstance instance = getInstanceWithNull(instanceName);

        if (instance != null) {
            return instance.getNeloEnable();
        }

        if (nelo2Enable.get(instanceName) != null) {
            return nelo2Enable.get(instanceName);
        }

        return defaultValue;
    }

    /**
     * Enable/Disable Crash Handler on the Program Die.
     *
     * @param mode crash report mode.
     */
    public static void setCrashMode(CrashReportMode mode) {
        getNeloInstance().setCrashModeInternal(mode);
    }

    private void setCrashModeInternal(CrashReportMode mode) {
        // startCrashHandler does nothing while a handler is held, so the old one must be released
        // first. If it cannot be released because it is no longer the process default handler, the
        // start below returns false and the old handler keeps its old mode.
        stopCrashHandler();

        this.crashReportMode = mode;
        // Always binds to the default instance name and to the application of the last init.
        // Before any init, that application is null.
        startCrashHandler(androidApplication, mode, DEFAULT_INSTANCE_NAME);
    }

    /**
     * get Crash Handler Mode.
     *
     */
    public static CrashReportMode getCrashMode() {
        return getNeloInstance().getCrashModeInternal();
    }

    private CrashReportMode getCrashModeInternal() {

        if (this.crashReportMode != null) {
            return this.crashReportMode;
        }

        return Nelo2Constants.defaultNelo2CrashReportMode;
    }

    /**
     * Set the callback of the crash handler.
     *
     * @param callback crash callback
     */
    public static void setNeloCrashCallback(NeloCrashCallback callback) {
        // The handler exists only after an init call has created it. A callback passed before that
        // is dropped after an error log line.
        if (crashHandler == null) {
            Log.e(TAG, "[NeloLog] crashHandler is null. It need to NeloLog.init().");
            return;
        }

        crashHandler.setCrashCallback(callback);
    }

    /**
     * Get NELO2 Crash NELO2 instance Name.
     *
     */
    public static String getCrashInstanceName() {
        return crashNeloName;
    }

    /**
     * set NELO2 Crash NELO2 instance Name.
     * <p/>
     * default NELO2 instance name is DEFAULT_INSTANCE_NAME
     *
     * @param instanceName instance name
     */
    public static void setCrashInstanceName(String instanceName) {
        // Only changes what getCrashInstanceName returns. The handler already built keeps the name
        // it was given.
        crashNeloName = instanceName;
    }

    /**
     * Get NeloLog Debug Mode.
     */
    public static boolean getDebug(String instanceName) {
        try {
            return getNeloInstance().getDebugInternal(instanceName, Nelo2Constants.defaultNelo2Debug);
        } catch (Exception e) {
            Log.e(TAG, "[NELO2] getDebug > error occur : " + e.getMessage());
        }
        return Nelo2Constants.defaultNelo2Debug;
    }

    /**
     * Same lookup as the public overload, but with a caller-chosen fallback. On an exception it
     * still returns the library default, not defaultValue.
     */
    private static boolean getDebug(String instanceName, boolean defaultValue) {
        try {
            return getNeloInstance().getDebugInternal(instanceName, defaultValue);
        } catch (Exception e) {
            Log.e(TAG, "[NELO2] getDebug > error occur : " + e.getMessage());

        }
        return Nelo2Constants.defaultNelo2Debug;
    }

    /**
     * Get NeloLog Debug Mode.
     */
    public static boolean getDebug() {
        return getDebug(DEFAULT_INSTANCE_NAME);
    }

    /**
     * Lookup order is the live instance, then the value stored by setDebug, then defaultValue.
     */
    private boolean getDebugInternal(String instanceName, boolean defaultValue) {
        NeloLogInstance instance = getInstanceWithNull(instanceName);

        if (instance != null) {
            return instance.getDebug();
        }

        if (this.debug.get(instanceName) != null) {
            return this.debug.get(instanceName);
        }

        return defaultValue;
    }

    /**
     * Set NeloLog Debug Mode.
     *
     * @param debug debug mode
     */
    public static void setDebug(String instanceName, boolean debug) {
        try {
            getNeloInstance().setDebugInternal(instanceName, debug);
        } catch (Exception e) {
            Log.e(TAG, "[NELO2] setDebug > error occur : " + e.getMessage());
        }
    }

    /**
     * Set NeloLog Debug Mode.
     *
     * @param debug debug mode
     */
    public static void setDebug(boolean debug) {
        setDebug(DEFAULT_INSTANCE_NAME, debug);
    }

    private void setDebugInternal(String instanceName, boolean debug) {
        NeloLogInstance instance = getInstanceWithNull(instanceName);

        if (instance != null) {
            instance.setDebug(debug);
        }

        this.debug.put(instanceName, debug);
    }


    /**
     * Set max file size in SDK
     *
     * @param maxLength default : 1024*1024
     */
    public static void setMaxFileSize(String instanceName, int maxLength) {
        try {
            getNeloInstance().setMaxFileSizeInternal(instanceName, maxLength);
        } catch (Exception e) {
            Log.e(TAG, "[NELO2] setMaxFileSize > error occur : " + e.getMessage());
        }
    }

    public static void setMaxFileSize(int maxLength) {
        setMaxFileSize(DEFAULT_INSTANCE_NAME, maxLength);
    }

    /**
     * The size is passed through unchecked, so zero or negative values are stored as given.
     */
    private void setMaxFileSizeInternal(String instanceName, int maxLength) {
        NeloLogInstance instance = getInstanceWithNull(instanceName);

        if (instance != null) {
            instance.setMaxFileSize(maxLength);
        }

        neloMaxFileSizeList.put(instanceName, maxLength);
    }

    /**
     * Get max file size in SDK
     */
    public static int getMaxFileSize(String instanceName) {
        try {
            return getNeloInstance().getMaxFileSizeInternal(instanceName);
        } catch (Exception e) {
            Log.e(TAG, "[NELO2] getMaxFileSize > error occur : " + e.getMessage());
        }
        // 1048576 bytes is 1024 * 1024. getMaxFileSizeInternal and both init paths use the same
        // fallback.
        return 1048576;
    }

    public static int getMaxFileSize() {
        return getMaxFileSize(DEFAULT_INSTANCE_NAME);
    }

    private int getMaxFileSizeInternal(String instanceName) {

        NeloLogInstance instance = getInstanceWithNull(instanceName);

        if (instance != null) {
            return instance.getMaxFileSize();
        }

        if (neloMaxFileSizeList.get(instanceName) != null) {
            return neloMaxFileSizeList.get(instanceName);
        }

        return 1048576;
    }


    /**
     * get Android all logFile size ( bytes )
     *
     * @return saved size in byte
     */
    public static long getAllNeloSaveLogFileSize() {

        // Sums only initialized instances. Registered but uninitialized ones, and files no
        // instance owns, are not counted. For example, two initialized instances holding 3000 and
        // 500 bytes give 3500.
        long neloLogFileAllSizeByte = 0;
        HashMap<String, NeloLogInstance> loginfoList = NeloLog.getInstanceList();

        for (Map.Entry<String, NeloLogInstance> entry : loginfoList.entrySet()) {
            entry.getKey();
            NeloLogInstance instanceInfo = entry.getValue();

            if (instanceInfo != null && instanceInfo.isInit()) {
                neloLogFileAllSizeByte += instanceInfo.getFileSize();
            }
        }

        return neloLogFileAllSizeByte;
    }

    /**
     * get Android one logFile size ( bytes )
     *
     * @return saved size in byte
     */
    public static long getNeloSaveLogFileSize(String instanceName) {

        long neloLogFileSizeByte = 0;

        NeloLogInstance instanceInfo = getInstanceWithNull(instanceName);

        // A missing or uninitialized instance yields 0, the same as an empty file.
        if (instanceInfo != null && instanceInfo.isInit()) {

            neloLogFileSizeByte += instanceInfo.getFileSize();
        }

        return neloLogFileSizeByte;
    }

    public static long getNeloSaveLogFileSize() {
        return getNeloSaveLogFileSize(DEFAULT_INSTANCE_NAME);
    }

    /**
     * Clear the filehandlers and files
     *
     * @return boolean if true
     */
    public static boolean clearSavedNeloLogFile(boolean checkHeader) {
        // Starts true and is cleared by any failed delete. An exception outside the per-file loop
        // also yields false.
        boolean result = true;
        List<String> usedList = new ArrayList<String>();

        try {
            // Only the default instance's files directory is scanned. File.listFiles returns null
            // when the directory does not exist or cannot be read, and the loop then throws, so
            // the outer catch returns false.
            File[] files = new File(NeloLog.getFilesDir()).listFiles(new NeloLogFileFilter());
            HashMap<String, NeloLogInstance> instanceList = NeloLog.getInstanceList();

            // Files still held by a live FileHandler are collected by name so the delete pass can
            // tell them apart. The match depends on getFileName returning the same absolute path
            // form as File.getAbsolutePath.
            for (Map.Entry<String, NeloLogInstance> entry : instanceList.entrySet()) {
                entry.getKey();

                NeloLogInstance value = entry.getValue();

                if (value.getFileHandler() != null) {
                    usedList.add(value.getFileHandler().getFileName());
                }
            }

            for (File f : files) {
                FileHandler fileHandler = null;
                try {
                    String fileName = f.getAbsolutePath();

                    if (!usedList.contains(fileName)) {
                        // With checkHeader, each file is opened and passed through
                        // checkExistingLog before it is deleted. The handler is closed again
                        // before the delete.
                        if (checkHeader) {
                            fileHandler = new FileHandler(fileName);
                            fileHandler.checkExistingLog();
                            fileHandler.close();
                            fileHandler = null;
                        }

                        if (f.delete()) {
                            result = result && true;
                        } else {
                            Log.w(TAG, "[NELOLOG] Delete Old File Failed : " + fileName);
                            result = false;
                        }
                    }

                } catch (Exception e) {
                    // A failure on one file is logged, and the loop goes on to the next file.
                    Log.w(TAG, "[NELOLOG] clearSavedNeloLogFile error occur delete file : " + e.getMessage());
                } finally {
                    try {
                        if (fileHandler != null) {
                            fileHandler.close();
                        }
                    } catch (Exception e) {

                    }
                }
            }
        } catch (Exception e) {
            result = false;
            Log.w(TAG, "[NELOLOG] clearSavedNeloLogFile error occur : " + e.getMessage());
        }
        return result;
    }

    /**
     * By default each file's existing contents are checked before deletion.
     */
    public static boolean clearSavedNeloLogFile() {
        return clearSavedNeloLogFile(true);
    }

    /**
     * Never returns null, because the map is created on the first call.
     */
    public static HashMap<String, NeloLogInstance> getInstanceList() {
        if (neloLoginstanceList == null) {
            neloLoginstanceList = new HashMap<String, NeloLogInstance>();
        }

        return neloLoginstanceList;
    }

    /**
     * Throws rather than returning null. A missing name and any error during the lookup both end
     * in the RuntimeException below, and checkNeloLogInstance relies on this.
     */
    protected static NeloLogInstance getInstance(String instanceName) {
        NeloLogInstance instance;

        try {

            instance = getInstanceList().get(instanceName);

            if (instance != null) {
                return instance;
            }

        } catch (Exception e) {
            Log.e(TAG, "[NELO2 > getInstance] Nelo need initialized ", e);
        }


        throw new RuntimeException("Nelo2Log: NeloLog is uninitialized or disabled!");
    }

    /**
     * Plain lookup that returns null for an unregistered name, with no logging.
     */
    protected static NeloLogInstance getInstanceWithNull(String instanceName) {
        NeloLogInstance instance = getInstanceList().get(instanceName);
        return instance;
    }

    protected static LogQueue getLogQueue() {
        return logQueue;
    }

    protected static LogSendThread getLogSendThread() {
        return logSendThread;
    }

    /**
     * Fallbacks are the instance's own directory, then the device data directory when the instance
     * is missing. "nelo" under external storage is used only if asking the instance throws.
     */
    protected static String getFilesDir(String instanceName) {
        try {

            if (checkNeloLogInstance(instanceName)) {
                return getInstance(instanceName).getFilesDir();
            } else {
                return Environment.getDataDirectory().getAbsolutePath();
            }
        } catch (Exception e) {
        }
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "nelo";
    }

    protected static String getFilesDir() {
        return getFilesDir(DEFAULT_INSTANCE_NAME);
    }

    protected static Nelo2Configuration getConfig() {

        if (nelo2Configuration == null) {

            if (androidApplication == null) {
                Log.i(TAG, "[NeloLog] getConfig : empty nelo2Configuration");
            }

            nelo2Configuration = getNewDefaultConfig(androidApplication);
        }

        return nelo2Configuration;
    }

    /**
     * Replaces the cached configuration, which only inits that run afterwards read.
     */
    protected static void setConfig(Nelo2Configuration config) {
        nelo2Configuration = config;
    }

    /**
     * Throws rather than returning null, unlike setNeloCrashCallback, which only logs.
     */
    protected static CrashHandler getCrashHandler() {
        if (crashHandler == null) {
            throw new IllegalStateException("Cannot access crashHandler before NELO2#init");
        } else {
            return crashHandler;
        }
    }

    protected static Nelo2Configuration getNewDefaultConfig(Application app) {

        // getAnnotation reads the annotation on the concrete Application subclass and yields null
        // when it is absent, so both branches can hand null to the constructor.
        if (app != null) {
            return new Nelo2Configuration(
                    (app.getClass().getAnnotation(NeloConf.class))
            );
        } else {
            return new Nelo2Configuration(null);
        }

    }

    /**
     * Turns the RuntimeException from getInstance into false plus an error log line. This is what
     * lets every public logging call be made before init without throwing.
     */
    private static boolean checkNeloLogInstance(String instanceName) {
        try {
            if (getInstance(instanceName) == null) {
                Log.e(TAG, "[Nelo2] Nelo need initialized. ");
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "[Nelo2] Nelo need initialized. : " + e.getMessage());
            return false;
        }

        return true;
    }

    private static boolean checkNeloLogInstance() {
        return checkNeloLogInstance(DEFAULT_INSTANCE_NAME);
    }

    public static boolean clearLogcat() {
        return getNeloInstance().clearLogcatInternal();
    }

    /**
     * AsyncTask.get() blocks the calling thread until doInBackground ends. An interruption or a
     * failure inside the task both report false.
     */
    private Boolean clearLogcatInternal() {
        try {
            return new LogCatClearAsyncTask(this).execute().get();
        } catch (InterruptedException e) {
            return false;
        } catch (ExecutionException e) {
            return false;
        }
    }


    /**
     * This method sets default values of class members.
     */
    protected static void cleanNeloLogOption() {
        getNeloInstance().cleanNeloLogOptionInternal();
    }

    /**
     * Resets stored options, crash mode and crash instance name to their pre-init defaults.
     */
    private void cleanNeloLogOptionInternal() {
        this.nelo2Enable.clear();
        this.debug.clear();
        this.enableLogcatMain.clear();
        this.enableLogcatRadio.clear();
        this.enableLogcatEvents.clear();
        this.sendInitLog.clear();
        this.logLevelFilter.clear();
        this.neloSendMode.clear();

        this.crashReportMode = null;
        this.neloMaxFileSizeList.clear();

        crashNeloName = DEFAULT_INSTANCE_NAME;


        HashMap<String, NeloLogInstance> loginfoList = getInstanceList();
        // Each instance's file handler is closed on its own. An error is printed and the loop
        // continues, so one failing handler does not keep the rest open.
        for (NeloLogInstance instanceInfo : loginfoList.values()) {
            try {
                instanceInfo.getFileHandler().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Instances are removed only after their handlers are closed. The queue and sending thread
        // objects themselves are kept.
        loginfoList.clear();

        this.stopCrashHandler();

        // Queued events are discarded without being sent.
        while (logQueue != null && logQueue.size() > 0) {
            logQueue.poll();
        }
    }

    /**
     * This is an instance method, but it writes the static queue shared by every instance.
     */
    protected void setLogQueue(LogQueue logQueue) {
        NeloLog.logQueue = logQueue;
    }

    /**
     * Set Crash Uncaught Exception Handler.
     */
    public boolean startCrashHandler(final Application application, final CrashReportMode mode, String neloInstanceName) {
        // Only one handler exists per process. A second init, or an init of another name, gets
        // false here, and the first handler keeps its instance name and mode.
        if (crashHandler != null) {
            Log.w(TAG, "[startCrashHandler] crashHandler already inited.");
            return false;
        }

        // Also refuses when the process default handler is already a CrashHandler not held in this
        // field, so no second one is created.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            crashHandler = new CrashHandler(application, mode, neloInstanceName, getDebug(neloInstanceName));
            return true;
        }

        return false;
    }

    /**
     * Reset Crash Uncaught Exception Handler to it's original form.
     */
    private boolean stopCrashHandler() {

        // Releases the handler only while it is still the process default. If other code has
        // installed its own handler since, the field is kept and later start calls keep returning
        // false.
        if (crashHandler == null) {
            return false;
        }

        if (crashHandler != Thread.getDefaultUncaughtExceptionHandler()) {
            return false;
        }

        if (!crashHandler.restoreDefaultHandler()) {
            return false;
        }

        // Cleared only after restoreDefaultHandler succeeded, so a failed restore leaves this
        // reference in place.
        crashHandler = null;

        return true;
    }

    /**
     * Logs an error when the default instance is missing, unlike isInit(String), which answers
     * false silently.
     */
    public static boolean isInit() {

        if (!checkNeloLogInstance()) {
            return false;
        }

        return getInstance(DEFAULT_INSTANCE_NAME).isInit();
    }

    public static boolean isInit(String instanceName) {
        NeloLogInstance instance = getInstanceList().get(instanceName);

        if (instance != null) {
            return instance.isInit();
        }

        return false;
    }

    /**
     * Send the Android logcat to Nelo server.
     */
    public static void sendLogcat(String logcat, String caller, String area) {
        // Does nothing and logs nothing when the default instance is missing. The named overloads
        // log an error instead.
        NeloLogInstance instance = getInstanceWithNull();

        if (instance != null) {
            instance.sendLogcat(logcat, caller, area);
        }
    }

    /**
     * Send the Android logcat to Nelo server.
     */
    public static void sendLogcat(String logcat, String caller) {
        // A null area is passed through as is.
        NeloLog.sendLogcat(logcat, caller, null);
    }

    /**
     * Send the Android logcat to Nelo server.
     *
     * @param instanceName NeloLogInstance Name
     */
    public static void sendLogcatWithInstanceName(String instanceName, String logcat, String caller) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).sendLogcat(logcat, caller, null);
    }

    /**
     * Send the Android logcat to Nelo server.
     *
     * @param instanceName NeloLogInstance Name
     */
    public static void sendLogcatWithInstanceName(String instanceName, String logcat, String caller, String area) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }

        getInstance(instanceName).sendLogcat(logcat, caller, area);
    }

    /**
     * Set is Sending Main Logcat Data.
     *
     * @param isChecked is Sending Main Logcat Data
     */
    public static void setEnableLogcatMain(String instanceName, boolean isChecked) {
        try {
            getNeloInstance().setEnableLogcatMainInternal(instanceName, isChecked);
        } catch (Exception e) {
            Log.e(TAG, "[NELO2] setEnableLogcatMain > error occur : " + e.getMessage());
        }
    }

    public static void setEnableLogcatMain(boolean isChecked) {
        setEnableLogcatMain(DEFAULT_INSTANCE_NAME, isChecked);
    }

    private void setEnableLogcatMainInternal(String instanceName, boolean isChecked) {

        // The transport holds its own copy of this flag, so the change goes to it as well as to
        // the instance. Before init, only the stored value is set.
        NeloLogInstance instance = getInstanceWithNull(instanceName);

        if (instance != null) {
            instance.setEnableLogcatMain(isChecked);

            Transport transport = instance.getTransport();

            if (transport != null) {
                transport.setEnableLogcatMain(isChecked);
            }
        }

        this.enableLogcatMain.put(instanceName, isChecked);
    }

    /**
     * get is Sending Main Logcat Data.
     *
     *
     */
    public static boolean getEnableLogcatMain(String instanceName) {
        return getEnableLogcatMain(instanceName, Nelo2Constants.defaultNelo2EnableLogcat);
    }

    public static boolean getEnableLogcatMain() {
        return getEnableLogcatMain(DEFAULT_INSTANCE_NAME);
    }

    public static boolean getEnableLogcatMain(String instanceName, boolean defaultValue) {
        try {
            return getNeloInstance().getEnableLogcatMainInternal(instanceName, defaultValue);
        } catch (Exception e) {
            Log.e(TAG, "[NELO2] setEnableLogcatMain > error occur : " + e.getMessage());
        }
        return Nelo2Constants.defaultNelo2EnableLogcat;
    }

    /**
     * Lookup order is the live instance, then the stored value, then defaultValue.
     */
    private Boolean getEnableLogcatMainInternal(String instanceName, boolean defaultValue) {
        NeloLogInstance instance = getInstanceWithNull(instanceName);

        if (instance != null) {
            return instance.getEnableLogcatMainInternal();
        }

        if (this.enableLogcatMain.get(instanceName) != null) {
            return this.enableLogcatMain.get(instanceName);
        }

        return defaultValue;
    }

    /**
     * Set is Sending Radio Logcat Data.
     *
     * @param isChecked is Sending Logcat Data
     */
    public static void setEnableLogcatRadio(String instanceName, boolean isChecked) {
        try {
            getNeloInstance().setEnableLogcatRadioInternal(instanceName, isChecked);
        } catch (Exception e) {
            Log.e(TAG, "[NELO2] setEnableLogcatRadio > error occur : " + e.getMessage());
        }
    }

    public static void setEnableLogcatRadio(boolean isChecked) {
        setEnableLogcatRadio(DEFAULT_INSTANCE_NAME, isChecked);
    }

    private void setEnableLogcatRadioInternal(String instanceName, boolean isChecked) {

        NeloLogInstance instance = getInstanceWithNull(instanceName);

        if (instance != null) {
            instance.setEnableLogcatRadio(isChecked);

            Transport transport = instance.getTransport();

            if (transport != null) {
                transport.setEnableLogcatRadio(isChecked);
            }
        }

        this.enableLogcatRadio.put(instanceName, isChecked);
    }

    /**
     * get is Sending Logcat Radio Data.
     *
     *
     */
    public static boolean getEnableLogcatRadio(String instanceName) {
        return getEnableLogcatRadio(instanceName, Nelo2Constants.defaultNelo2EnableLogcat);
    }

    public static boolean getEnableLogcatRadio() {
        return getEnableLogcatRadio(DEFAULT_INSTANCE_NAME);
    }

    public static boolean getEnableLogcatRadio(String instanceName, boolean defaultValue) {
        try {
            return getNeloInstance().getEnableLogcatRadioInternal(instanceName, defaultValue);
        } catch (Exception e) {
            Log.e(TAG, "[NELO2] setEnableLogcatRadio > error occur : " + e.getMessage());
        }
        return Nelo2Constants.defaultNelo2EnableLogcat;
    }

    private Boolean getEnableLogcatRadioInternal(String instanceName, boolean defaultValue) {
        NeloLogInstance instance = getInstanceWithNull(instanceName);

        if (instance != null) {
            return instance.getEnableLogcatRadioInternal();
        }

        if (this.enableLogcatRadio.get(instanceName) != null) {
            return this.enableLogcatRadio.get(instanceName);
        }

        return defaultValue;
    }

    /**
     * Set is Sending Events Logcat Data.
     *
     * @param isChecked is Sending Logcat Data
     */
    public static void setEnableLogcatEvents(String instanceName, boolean isChecked) {
        try {
            getNeloInstance().setEnableLogcatEventsInternal(instanceName, isChecked);
        } catch (Exception e) {
            Log.e(TAG, "[NELO2] setEnableLogcatEvents > error occur : " + e.getMessage());
        }
    }

    private void setEnableLogcatEventsInternal(String instanceName, boolean isChecked) {

        NeloLogInstance instance = getInstanceWithNull(instanceName);

        if (instance != null) {
            instance.setEnableLogcatEvents(isChecked);

            Transport transport = instance.getTransport();

            if (transport != null) {
                transport.setEnableLogcatEvents(isChecked);
            }
        }

        this.enableLogcatEvents.put(instanceName, isChecked);
    }

    public static void setEnableLogcatEvents(boolean isChecked) {
        setEnableLogcatEvents(DEFAULT_INSTANCE_NAME, isChecked);
    }


    /**
     * get is Sending Logcat Events Data.
     *
     *
     */
    public static boolean getEnableLogcatEvents(String instanceName) {

        return getEnableLogcatEvents(instanceName, Nelo2Constants.defaultNelo2EnableLogcat);
    }

    public static boolean getEnableLogcatEvents() {

        return getEnableLogcatEvents(DEFAULT_INSTANCE_NAME);
    }

    public static boolean getEnableLogcatEvents(String instanceName, boolean defaultValue) {
        try {
            return getNeloInstance().getEnableLogcatEventsInternal(instanceName, defaultValue);
        } catch (Exception e) {
            Log.e(TAG, "[NELO2] setEnableLogcatEvents > error occur : " + e.getMessage());
        }
        return Nelo2Constants.defaultNelo2EnableLogcat;
    }

    private Boolean getEnableLogcatEventsInternal(String instanceName, boolean defaultValue) {
        NeloLogInstance instance = getInstanceWithNull(instanceName);

        if (instance != null) {
            return instance.getEnableLogcatEventsInternal();
        }

        if (this.enableLogcatEvents.get(instanceName) != null) {
            return this.enableLogcatEvents.get(instanceName);
        }

        return defaultValue;
    }

    /**
     * Register NeloLog logger to the Android application.
     *
     * @param application application to bind.
     */
    public static boolean init(Application application) {
        return getNeloInstance().initInternal(application);
    }

    private boolean initInternal(Application application) {

        initLock.lock();
        try {
            // An instance that is already initialized is kept, and the steps below still run on it
            // again. An uninitialized one, such as one left over from a failed init, is replaced
            // by a fresh instance.
            NeloLogInstance instance = getInstanceList().get(DEFAULT_INSTANCE_NAME);
            if (instance != null && instance.isInit()) {
                Log.w(TAG, "[NeloLog] Already NeloLog inited");
            } else {
                getInstanceList().remove(DEFAULT_INSTANCE_NAME);

                instance = new NeloLogInstance();
                getInstanceList().put(DEFAULT_INSTANCE_NAME, instance);
            }

            // nelo2Logger에서 사용하는 Android context를 set함.
            androidApplication = application;
            // A null application throws here. The catch below turns that into a false return, with
            // the new instance still registered.
            androidContext = androidApplication.getApplicationContext();

            // getConfig returns the cached configuration if one was built earlier, so the
            // annotation is read at most once.
            nelo2Configuration = getConfig();

            // A mode chosen through setCrashMode before init wins over the configuration's mode.
            // The result is kept in the field.
            crashReportMode = this.crashReportMode != null ? this.crashReportMode : nelo2Configuration.mode();

            // A false result, meaning a handler already exists, is ignored, and init still goes
            // on.
            startCrashHandler(application, crashReportMode, DEFAULT_INSTANCE_NAME);

            // Shared by all instances and created only by the first init of any name.
            if (logQueue == null) {
                logQueue = new LogQueue();
                getDebug();
            }

            if (logSendThread == null) {
                logSendThread = new LogSendThread(logQueue);
                logSendThread.setDebug(getDebug());
                logSendThread.start();
            }

            // Each option takes the value stored for this name by its setter if there is one, and
            // otherwise the configuration value. Enable and max file size fall back to library
            // constants instead.
            instance.setDebug(checkInitValue(this.debug, DEFAULT_INSTANCE_NAME, nelo2Configuration.debug()));
            instance.setNeloEnable(checkInitValue(this.nelo2Enable, DEFAULT_INSTANCE_NAME, Nelo2Constants.defaultNelo2Enable));
            instance.setSendInitLog(checkInitValue(this.sendInitLog, DEFAULT_INSTANCE_NAME, nelo2Configuration.getSendInitLog()));
            instance.setNeloSendMode(checkInitValue(this.neloSendMode, DEFAULT_INSTANCE_NAME, nelo2Configuration.getSendMode()));

            instance.setMaxFileSize(checkInitValue(this.neloMaxFileSizeList, DEFAULT_INSTANCE_NAME, 1048576));
            instance.setLogLevelFilter(checkInitValue(this.logLevelFilter, DEFAULT_INSTANCE_NAME, nelo2Configuration.getLogLevel()));

            instance.setEnableLogcatMain(checkInitValue(this.enableLogcatMain, DEFAULT_INSTANCE_NAME, nelo2Configuration.isEnableSendLogCatMain()));
            instance.setEnableLogcatRadio(checkInitValue(this.enableLogcatRadio, DEFAULT_INSTANCE_NAME, nelo2Configuration.isEnableSendLogCatRadio()));
            instance.setEnableLogcatEvents(checkInitValue(this.enableLogcatEvents, DEFAULT_INSTANCE_NAME, nelo2Configuration.isEnableSendLogCatEvents()));

            // Collector URL, protocol factory, project name and version all come from the
            // configuration, and no category is passed on this path.
            instance.init(DEFAULT_INSTANCE_NAME, application,
                    nelo2Configuration.getCollectorUrl(), nelo2Configuration.getProtocolFactory(),
                    nelo2Configuration.projectName(),
                    nelo2Configuration.projectVersion());

            // Log type and source are set after the instance's init and come from the
            // configuration.
            instance.setLogType(nelo2Configuration.logType());
            instance.setLogSource(nelo2Configuration.logSource());

        } catch (Exception e) {
            Log.e(TAG, "[Init] : " + e.getMessage());
            return false;
        } finally {
            initLock.unlock();
        }
        return true;
    }

    /**
     * Returns the value stored for the name when present, otherwise defaultValue. A stored null
     * counts as absent. For example, if debug holds {"NELO_Default"=true} and the default is
     * false, true is returned.
     */
    private <T> T checkInitValue(HashMap<String, T> list, String instanceName, T defaultValue) {
        T returnvalue = defaultValue;

        try {
            if (list.get(instanceName) != null) {
                returnvalue = list.get(instanceName);
            }

        } catch (Exception e) {
            Log.e(TAG, "[checkInitValue] error occur : " + e.getMessage() + " / default : " + defaultValue);
        }

        return returnvalue;
    }

    /**
     * You can set multi files for save.
     *
     * @param instanceName          NeloLogInstance Name
     * @param application           application to bind.
     */

    public static boolean initWithInstanceName(String instanceName, Application application,
                                               String collectorUrl,
                                               ProtocolFactory protocolFactory,
                                               String projectName, String projectVersion) {

        // Overloads without a category pass the empty string.
        return getNeloInstance().initInternal(instanceName, application,
                collectorUrl,
                protocolFactory,
                projectName, projectVersion, "");
    }

    public static boolean init(Application application,
                               String collectorUrl,
                               ProtocolFactory protocolFactory,
                               String projectName, String projectVersion) {
        return getNeloInstance().initInternal(DEFAULT_INSTANCE_NAME, application,
                collectorUrl,
                protocolFactory,
                projectName, projectVersion, "");
    }

    public static boolean init(Application application,
                               String collectorUrl,
                               ProtocolFactory protocolFactory,
                               String projectName, String projectVersion, String category) {
        return getNeloInstance().initInternal(DEFAULT_INSTANCE_NAME, application,
                collectorUrl,
                protocolFactory,
                projectName, projectVersion, category);
    }

    public static boolean initWithInstanceName(String instanceName, Application application,
                                               String collectorUrl,
                                               ProtocolFactory protocolFactory,
                                               String projectName, String projectVersion, String category) {

        return getNeloInstance().initInternal(instanceName, application,
                collectorUrl,
                protocolFactory,
                projectName, projectVersion, category);
    }

    /**
     * Register NeloLog logger to the Android application.
     *
     */

    private boolean initInternal(String instanceName, Application application,
                                 String collectorUrl,
                                 ProtocolFactory protocolFactory,
                                 String projectName, String projectversion, String category) {
        initLock.lock();
        try {
            // Same reuse rule as the default init: an initialized instance is kept and set again,
            // and anything else is replaced.
            NeloLogInstance instance = getInstanceList().get(instanceName);

            if (instance != null && instance.isInit()) {
                Log.w(TAG, "[NeloLog] Already NeloLog inited");
            } else {
                HashMap<String, NeloLogInstance> instanceList = getInstanceList();
                instanceList.remove(instanceName);

                instance = new NeloLogInstance();
                instanceList.put(instanceName, instance);
            }

            androidApplication = application;
            // A null application throws here, after the instance has been registered, and the
            // method then returns false.
            androidContext = application.getApplicationContext();

            if (logQueue == null) {
                logQueue = new LogQueue();
                getDebug(instanceName);
            }

            if (logSendThread == null) {
                logSendThread = new LogSendThread(logQueue);
                logSendThread.setDebug(getDebug(instanceName));
                logSendThread.start();
            }

            // Uses getCrashMode, which reads only a mode stored by setCrashMode or the library
            // default; the annotation is not consulted on this path. If a handler already exists
            // from another init, nothing changes.
            startCrashHandler(androidApplication, getCrashMode(), instanceName);

            // Fallbacks here are library constants only, unlike the default init, which reads the
            // configuration.
            instance.setDebug(checkInitValue(this.debug, instanceName, Nelo2Constants.defaultNelo2Debug));
            instance.setNeloEnable(checkInitValue(this.nelo2Enable, instanceName, Nelo2Constants.defaultNelo2Enable));
            instance.setSendInitLog(checkInitValue(this.sendInitLog, instanceName, Nelo2Constants.defaultNelo2SendInitLog));
            instance.setNeloSendMode(checkInitValue(this.neloSendMode, instanceName, Nelo2Constants.defaultNelo2SendMode));

            instance.setMaxFileSize(checkInitValue(this.neloMaxFileSizeList, instanceName, 1048576));
            instance.setLogLevelFilter(checkInitValue(this.logLevelFilter, instanceName, Nelo2Constants.defaultLogLevelFilter));

            instance.setEnableLogcatMain(checkInitValue(this.enableLogcatMain, instanceName, Nelo2Constants.defaultNelo2EnableLogcat));
            instance.setEnableLogcatRadio(checkInitValue(this.enableLogcatRadio, instanceName, Nelo2Constants.defaultNelo2EnableLogcat));
            instance.setEnableLogcatEvents(checkInitValue(this.enableLogcatEvents, instanceName, Nelo2Constants.defaultNelo2EnableLogcat));

            instance.init(instanceName, application,
                    collectorUrl, protocolFactory,
                    projectName, projectversion, category);

            instance.setLogType(getLogType(instanceName));
            instance.setLogSource(getLogSource(instanceName));

        } catch (Exception e) {
            Log.e(TAG, "[Init] error occur : " + e.getMessage());
            return false;
        } finally {
            initLock.unlock();
        }
        return true;
    }


    public static void sendAndroidNDKDump(String sessionID, File ndkDumpFile, boolean sendAll, NeloSendNDKDumpCallback callback) {
        // Without an explicit title and subtitle, "Android NDK Dump" and "Native" are used.
        sendAndroidNDKDump(DEFAULT_INSTANCE_NAME, sessionID, "Android NDK Dump", "Native", ndkDumpFile, sendAll, callback);
    }

    public static void sendAndroidNDKDump(String instanceName, String sessionID, File ndkDumpFile, boolean sendAll, NeloSendNDKDumpCallback callback) {
        sendAndroidNDKDump(instanceName, sessionID, "Android NDK Dump", "Native", ndkDumpFile, sendAll, callback);
    }

    public static void sendAndroidNDKDump(String sessionID, String logTitle, String logSubTitle, File ndkDumpFile, boolean sendAll, NeloSendNDKDumpCallback callback) {
        sendAndroidNDKDump(DEFAULT_INSTANCE_NAME, sessionID, logTitle, logSubTitle, ndkDumpFile, sendAll, callback);
    }

    /**
     * Does nothing and logs nothing when the instance is missing, and the callback is then not
     * handed on.
     */
    public static void sendAndroidNDKDump(String instanceName, String sessionID, String logTitle, String logSubTitle, File ndkDumpFile, boolean sendAll, NeloSendNDKDumpCallback callback) {
        NeloLogInstance instance = getInstanceWithNull(instanceName);

        if (instance != null) {
            instance.sendAndroidNDKDump(sessionID, logTitle, logSubTitle, ndkDumpFile, sendAll, callback);
        }
    }

    public static void sendAndroidNDKDump(String sessionID, String dumpPath, boolean sendAll, NeloSendNDKDumpCallback callback) {
        sendAndroidNDKDump(DEFAULT_INSTANCE_NAME, sessionID, "Android NDK Dump", "Native", dumpPath, sendAll, callback);
    }

    public static void sendAndroidNDKDump(String instanceName, String sessionID, String dumpPath, boolean sendAll, NeloSendNDKDumpCallback callback) {
        sendAndroidNDKDump(instanceName, sessionID, "Android NDK Dump", "Native", dumpPath, sendAll, callback);
    }

    public static void sendAndroidNDKDump(String sessionID, String logTitle, String logSubTitle, String dumpPath, boolean sendAll, NeloSendNDKDumpCallback callback) {
        sendAndroidNDKDump(DEFAULT_INSTANCE_NAME, sessionID, logTitle, logSubTitle, dumpPath, sendAll, callback);
    }

    public static void sendAndroidNDKDump(String instanceName, String sessionID, String logTitle, String logSubTitle, String dumpPath, boolean sendAll, NeloSendNDKDumpCallback callback) {
        // A missing path or a directory is logged and goes no further, so the callback is not
        // handed on.
        File dumpFile = new File(dumpPath);

        if (dumpFile.exists()) {

            if (dumpFile.isFile()) {
                sendAndroidNDKDump(instanceName, sessionID, logTitle, logSubTitle, dumpFile, sendAll, callback);
            } else {
                Log.e(TAG, "[NeloLog] NDK Dump file path exist  but it's not a file : " + dumpPath);
            }

        } else {
            Log.e(TAG, "[NeloLog] NDK Dump file not exist : " + dumpPath);
        }
    }

}
