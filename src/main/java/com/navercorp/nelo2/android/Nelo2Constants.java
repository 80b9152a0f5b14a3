/*
 * Holds the library's fixed settings in one place: default switches and modes, collector host
 * names and ports, default project and log labels, the key names under which log fields are
 * stored, fallback texts for crash and native dumps, and platform labels. Other classes read these
 * values directly. NeloEvent starts from NELO_DEFAULT_INSTANCE_NAME and falls back to
 * DEFAULT_LOGSOURCE and NELO_DEFAULT_LOG. ThriftFactory starts from SERVER_PORT_THRIFT, and
 * NeloEvent and ThriftConnector both store NULL ("-") in place of an empty field value.
 */
package com.navercorp.nelo2.android;

/**
 * This class is NELO2 constants class.
 */
public class Nelo2Constants {
    /**
     * Default switches: logging enabled, with SDK debug output and logcat capture both off; they
     * are boxed Boolean, so assigning them to a boolean unboxes.
     */
    public static final Boolean   defaultNelo2Enable		                    = true;
    public static final Boolean   defaultNelo2Debug 				            = false;

    public static final Boolean   defaultNelo2EnableLogcat 			            = false;
    /**
     * Enum defaults: no initial session log, DEBUG as the level filter, ALL as the send mode and
     * SLIENT as the crash-report mode.
     */
    public static final NeloSessionMode  defaultNelo2SendInitLog 	            = NeloSessionMode.NONE;

    public static final Nelo2LogLevel defaultLogLevelFilter                     = Nelo2LogLevel.DEBUG;
    public static final NeloSendMode      defaultNelo2SendMode                  = NeloSendMode.ALL;
    public static final CrashReportMode   defaultNelo2CrashReportMode           = CrashReportMode.SLIENT;

    /** Collector URL **/
    public static final String    COLLECTOR_URL_NAVER                           = "nelo2-col.collector-one.example";
    /**
     * These collector entries are bare host names with no scheme or port; the port is paired
     * separately, as ThriftFactory does with SERVER_PORT_THRIFT.
     */
    public static final String    COLLECTOR_URL_LINE                            = "nelo2-col.collector-two.example";
    public static final String    COLLECTOR_URL_NHNENT                          = "nelo2-col.collector-three.example";
    public static final String    COLLECTOR_URL_NHNENT_USA                      = "nelo2.collector-four.example";

    /**
     * Loopback address, which always points back at the device itself.
     */
    public static final String    DEFAULT_SERVER_LOOPBACK                       = "127.0.0.1";
    public static final int       SERVER_PORT_HTTPS                             = 443;
    /**
     * ThriftFactory.serverPort starts from this value; SERVER_PORT_HTTPS is the standard HTTPS
     * port.
     */
    public static final int       SERVER_PORT_THRIFT                            = 10006;

    /** Default Nelo2 Instance Name **/
    public static final String    NELO_DEFAULT_INSTANCE_NAME                    = "NELO_Default";

    /**
     * Fallback project identity and log labels; NeloEvent.getLogSource hands DEFAULT_LOGSOURCE to
     * StringUtils.defaultIsNull as its fallback.
     */
    public static final String    DEFAULT_PROJECT_NAME                          = "nelo2-android-test";
    public static final String    DEFAULT_PROJECT_VERSION                       = "1.0.0";
    public static final String    DEFAULT_LOGTYPE                               = "nelo2-log";
    public static final String    DEFAULT_LOGSOURCE                             = "nelo2-android";
    public static final String    DEFAULT_CHARSET                               = "UTF-8";

    /**
     * Size cap for the file queue: 1024 * 1024 = 1,048,576.
     */
    public static final int       NELO_FILE_QUEUE_MAX_SIZE                      = 1024 * 1024;

    /** File Format Version **/
    public static final String    FILE_FORMAT_VERSION                           = "1_0";

    /**
     * Every key from here through NELO_FIELD_USERID is listed in reservedKeyword.
     */
    public static final String    NELO_FIELD_PROJECT_NAME                       = "projectName";
    public static final String    NELO_FIELD_PROJECT_VERSION                    = "projectVersion";
    public static final String    NELO_FIELD_HOST                               = "host";
    public static final String    NELO_FIELD_LOG_TYPE                           = "logType";
    public static final String    NELO_FIELD_LOG_SOURCE                         = "logSource";
    public static final String    NELO_FIELD_BODY                               = "body";
    public static final String    NELO_FIELD_SENDTIME                           = "sendTime";

    public static final String    NELO_FIELD_LOGLEVEL                           = "logLevel";
    public static final String    NELO_FIELD_COUNTRYCODE                        = "CountryCode";
    public static final String    NELO_FIELD_LOCALE                             = "Locale";
    public static final String    NELO_FIELD_CARRIER                            = "Carrier";
    public static final String    NELO_FIELD_DEVICEMODEL                        = "DeviceModel";
    public static final String    NELO_FIELD_NETWORKTYPE                        = "NetworkType";
    public static final String    NELO_FIELD_CAUSE                              = "Cause";
    public static final String    NELO_FIELD_EXCEPTION                          = "Exception";
    public static final String    NELO_FIELD_ROOTING                            = "Rooted";
    public static final String    NELO_FIELD_NELOSDK                            = "NeloSDK";
    public static final String    NELO_FIELD_PLATFORM                           = "Platform";
    public static final String    NELO_FIELD_SESSIONID                          = "SessionID";
    public static final String    NELO_FIELD_USERID                             = "UserId";

    /**
     * LOCATION, ERRORCODE and DMPDATA are in reservedKeyword too; NELOINSTALLID is the only
     * NELO_FIELD_ key missing from it.
     */
    public static final String    NELO_FIELD_LOCATION                           = "Location";
    public static final String    NELO_FIELD_ERRORCODE                          = "errorCode";
    /**
     * ThriftConnector stores a native dump under this key as raw bytes after it has copied the
     * string fields, so the dump replaces any string field with the same key.
     */
    public static final String    NELO_FIELD_DMPDATA                            = "DmpData";
    public static final String    NELO_FIELD_NELOINSTALLID                      = "NeloInstallID";

    /**
     * Key names for the dialog's icon, title and text resources.
     */
    public static final String    RES_DIALOG_ICON                               = "resDialogIcon";
    public static final String    RES_DIALOG_Title                              = "resDialogTitle";
    public static final String    RES_DIALOG_Text                               = "resDialogText";

    /** CRASH DEFAULT LOG **/
    public static final String    CRASH_DEFAULT_LOG                             = "Nelo Crash Log";
    public static final String    CRASHDUMP                                     = "CrashDump";
    public static final String    NELO_DEFAULT_LOG                              = "Nelo Log";
    /**
     * 0 is never a valid Android resource id.
     */
    public static final int       DEFAULT_RES_VALUE                             = 0;
    /**
     * Error code and location texts used for native (NDK) dumps.
     */
    public static final String    ANDROID_NDK_DEFAULT_ERROR_CODE                = "Android NDK Dump";
    public static final String    ANDROID_NDK_DEFAULT_ERROR_LOCATION            = "Native";

    /** Platform **/
    public static final String    ANDROID                                       = "Android ";
    /**
     * The trailing space in ANDROID and ANDROID_NDK is part of the value, so anything appended to
     * these labels follows that space.
     */
    public static final String    ANDROID_NDK                                   = "AndroidNDK ";
    public static final String    THRIFT                                        = "thrift";

    /** NULL **/
    public static final String    NULL                                          = "-";

    /**
     * Holds 26 field names. The three logcat keys are declared further down, so they are written
     * with the class prefix, because a simple-name forward reference in a static initializer does
     * not compile. They are compile-time constants, so their values are inlined here rather than
     * read while still null.
     */
    public static final String[]  reservedKeyword                               =
    {
        NELO_FIELD_BODY, NELO_FIELD_CARRIER, NELO_FIELD_CAUSE, NELO_FIELD_COUNTRYCODE,
        NELO_FIELD_DEVICEMODEL, NELO_FIELD_DMPDATA, NELO_FIELD_ERRORCODE, NELO_FIELD_EXCEPTION,
        NELO_FIELD_HOST, NELO_FIELD_LOCALE, NELO_FIELD_LOCATION, NELO_FIELD_LOG_SOURCE,
        NELO_FIELD_LOG_TYPE, Nelo2Constants.NELO_FIELD_LOGCAT_EVENTS, Nelo2Constants.NELO_FIELD_LOGCAT_MAIN, Nelo2Constants.NELO_FIELD_LOGCAT_RADIO,
        NELO_FIELD_LOGLEVEL, NELO_FIELD_NELOSDK, NELO_FIELD_NETWORKTYPE, NELO_FIELD_PLATFORM,
        NELO_FIELD_PROJECT_NAME, NELO_FIELD_PROJECT_VERSION, NELO_FIELD_ROOTING, NELO_FIELD_SENDTIME,
        NELO_FIELD_SESSIONID, NELO_FIELD_USERID
    };

    /**
     * FIELDS
     **/
    public static final String    NELO_FIELD_LOGCAT_MAIN                        = "LogcatMain";
    public static final String    NELO_FIELD_LOGCAT_RADIO                       = "LogcatRadio";
    public static final String    NELO_FIELD_LOGCAT_EVENTS                      = "LogcatEvents";

    /** NELO SDK AnDroid **/
    public static final String    NELOSDKVALUE                                  = "nelo-android-sdk-0.11.2";

    /**
     * The platform's built-in alert icon, used as the default dialog icon.
     */
    public static final int       DEFAULT_DIALOG_ICON                           = android.R.drawable.ic_dialog_alert;
    /**
     * These equal the Build.VERSION_CODES values ICE_CREAM_SANDWICH (14) and JELLY_BEAN_MR1 (17),
     * the API levels of Android 4.0 and 4.2.
     */
    public static final int       ICE_CREAM_SANDWICH_4_0                        = 14;
    public static final int       JELLY_BEAN_4_2                                = 17;

    /**
     * ROOTED is the same text as the NELO_FIELD_ROOTING key.
     */
    public static final String    ROOTED                                        = "Rooted";
    public static final String    NOT_ROOTED                                    = "Not Rooted";
    public static final String    UNKNOWN                                       = "Unknown";

    public static final String    BROKEN_INFO                                   = "BROKEN_INFO";
}
