/*
 * Groups the program's logging tags and message texts as public static final String constants,
 * sorted under comment headings, together with static logging methods named v, e, d, i and w.
 * Every method body is empty, so a call reads no argument, writes nothing and returns at once;
 * only the caller's work in building the arguments has any effect. The class keeps no mutable
 * state: each field is a constant with a literal initializer and each method is static, so no
 * instance, setup step or call order is needed before use. Five of the methods take two Strings,
 * five take three and two take four.
 */
package com.nhn.android.vaccine.msec.mlog;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but every member is
 * static and callers reach them through the class name. Each field is public static final with a
 * string literal as initializer, which makes it a constant variable: other classes that read one
 * get the value fixed into their own code when they are compiled, so editing a value here reaches
 * a caller only once that caller is compiled again.
 */
public class MLog {
	// Log Class
	// application TAG
	public static final String TAG_PMAP = "";
	public static final String TAG_UMGR = "";
	public static final String TAG_MGR = "";
	public static final String TAG_MGRSRV = "";
	public static final String TAG_SMGR = "";
	public static final String TAG_SMGR_FEXPR = "";
	public static final String TAG_RTM = "";
	public static final String TAG_RTM_MON = "";
	public static final String TAG_RTM_MON_CHK = "";
	public static final String TAG_RTM_MON_RSV = "";
	public static final String TAG_RTNF = "";
	public static final String TAG_SUPPORT_SSCHK = "";
	public static final String TAG_SUPPORT_SSCHK_SO = "";
	// Event Detector TAG
	public static final String _ELDR_TAG_ = "";
	public static final String _FCHK_TAG_ = "";
	public static final String _ELDR_LOG_STR1_ = "";
	public static final String _ELDR_LOG_STR2_ = "";
	public static final String _ELDR_LOG_STR3_ = "";
	public static final String _ELDR_LOG_STR4_ = "";
	public static final String _ELDR_LOG_STR5_ = "";
	public static final String _ELDR_LOG_STR6_ = "";
	public static final String _ELDR_LOG_STR7_ = "";
	public static final String _ELDR_LOG_STR8_ = "";
	public static final String _ELDR_LOG_STR9_ = "";
	public static final String _ELDR_LOG_STR10_ = "";
	public static final String _ELDR_LOG_STR11_ = "";
	public static final String _ELDR_LOG_STR12_ = "";
	public static final String _ELDR_LOG_STR13_ = "";
	public static final String _ELDR_LOG_STR14_ = "";
	public static final String _ELDR_LOG_STR15_ = "";

	/**
	 * This series has fifteen entries, numbered 1 to 15, like the STR series above it; the two
	 * series share no code, so adding to one does not extend the other.
	 */
	public static final String _FCHK_LOG_STR1_ = "";
	public static final String _FCHK_LOG_STR2_ = "";
	public static final String _FCHK_LOG_STR3_ = "";
	public static final String _FCHK_LOG_STR4_ = "";
	public static final String _FCHK_LOG_STR5_ = "";
	public static final String _FCHK_LOG_STR6_ = "";
	public static final String _FCHK_LOG_STR7_ = "";
	public static final String _FCHK_LOG_STR8_ = "";
	public static final String _FCHK_LOG_STR9_ = "";
	public static final String _FCHK_LOG_STR10_ = "";
	public static final String _FCHK_LOG_STR11_ = "";
	public static final String _FCHK_LOG_STR12_ = "";
	public static final String _FCHK_LOG_STR13_ = "";
	public static final String _FCHK_LOG_STR14_ = "";
	public static final String _FCHK_LOG_STR15_ = "";

	// Attack Chacker TAG
	public static final String achk_tag = "";
	/**
	 * Being public, these fields are visible from every package; renaming or removing one breaks
	 * each caller that names it at compile time, while adding one changes no existing caller.
	 */
	public static final String achk_ARP_ip = "";
	public static final String achk_ARP_mac = "";
	public static final String achk_ROUTE_ip = "";
	public static final String achk_ROUTE_dst = "";

	public static final String achk_result_null = "";  
	public static final String achk_CONNECTIVITY_ACTION = "";
	public static final String achk_SUPPLICANT_STATE_CHANGED_ACTION = "";
	public static final String achk_SUPPLICANT_CONNECTION_CHANGE_ACTION = "";
	public static final String achk_WIFI_STATE_ENABLED = "";
	public static final String achk_WIFI_STATE_DISABLING = "";
	public static final String achk_WIFI_STATE_DISABLED = "";;
	public static final String achk_detected = "";
	public static final String achk_Created = "";
	public static final String achk_cgi = "";
	public static final String achk_cgm = "";
	public static final String achk_lgi = "";
	public static final String achk_lgm = "";
	public static final String achk_achkstart = "";
	public static final String achk_achkfinish = "";

	// Scan Finish TAG
	public static final String scnf_tag = "";
	/**
	 * As compile-time constants, fields like these can serve as case labels in a switch on a
	 * String and as annotation values, which a non-final or computed field could not.
	 */
	public static final String scnf_callbaciisnull = "";
	public static final String scnf_detectinfo = "";
	public static final String scnf_packageinfoisnull = "";
	public static final String scnf_detectSucces = "";
	// Scan Result TAG
	public static final String scnr_tag = "";
	/**
	 * Concatenating two of these constants with the + operator yields another compile-time
	 * constant, so a combined string built only from fields in this class is also fixed when the
	 * using code is compiled.
	 */
	public static final String scnr_scan_complete = "";
	public static final String scnr_mal_scan_complete = "";
	public static final String scnr_appscanstart = "";
	public static final String scnr_malscanstart = "";
	public static final String scnr_filescanstart = "";
	public static final String scnr_getfilecntstart = "";
	public static final String scnr_getfilecntstop = "";
	public static final String scnr_scanning = "";
	public static final String scnr_scanningcomplete = "";

	// CMGR
	public static final String cmgr_tag = "";
	/**
	 * Strings in Java are immutable, so sharing one of these constants across threads needs no
	 * locking and no caller can alter the text another caller sees.
	 */
	public static final String cmgr_set = "";
	public static final String cmgr_get = "";
	public static final String cmgr_on = "";
	public static final String cmgr_off = "";
	public static final String cmgr_error = "";;
	public static final String cmgr_default_setting_return = "";

	// LogMonitor
	public static final String lmon_SMSDetect = "";
	public static final String lmon_InstallDetect = "";

	// Network Proxy Check
	public static final String npc_tag = "";
	/**
	 * Declaration order among these fields has no effect: each initializer is a literal and none
	 * refers to another field, so entries can be moved between groups without changing any value.
	 */
	public static final String npc_Detect = "";
	public static final String npc_PackageNameNotFound = ""; 
	public static final String npc_checkok = "";
	public static final String npc_getBackgrounduids = ""; 
	public static final String npc_iptableempty = "";
	public static final String npc_setlastip = "";
	public static final String npc_findIp = "";
	// Parsing Extention
	public static final String pext_tag = "";
	public static final String pext_md5 = "";
	public static final String pext_sha1 = "";
	public static final String pext_zipfileisnull = "";
	public static final String pext_zipclassisnull = "";
	public static final String pext_notscanfiletype = "";;
	public static final String pext_notExists = "";
	public static final String pext_hashisnull = "";
	public static final String pext_filepath = "";
	public static final String pext_filesizeover = "";
	public static final String pext_filetypeis = "";
	// Scan Manager
	public static final String smger_tag = "";
	/**
	 * A field that no caller names costs only its entry in this class; nothing here registers or
	 * enumerates the constants, so each is reached only by being named directly.
	 */
	public static final String smger_FullScanStart = ""; 
	public static final String smger_AppScanStart = "";
	public static final String smger_FileScanStart = "";
	public static final String smger_updatewait = "";
	public static final String smger_updatestart = "";
	public static final String smger_updatenowfullscanning = "";
	public static final String smger_scanqueuefull = "";
	public static final String smger_engineloadfail = ""; 
	public static final String smger_updatecomplete = "";
	public static final String smger_malscanqueuefull = "";
	public static final String smger_scanstop = "";
	public static final String smger_scanstopReturn = "";
	public static final String smger_malscanstop = "";
	public static final String smger_Returnmalwarecnt = "";
	public static final String smger_enquescan = "";
	public static final String smger_enquemal = "";
	public static final String smger_dequescan = "";
	public static final String smger_dequemal = "";
	public static final String smger_deleteAppstart = "";
	public static final String smger_deleteAppReturn = "";
	public static final String smger_deleteFilestart = "";
	public static final String smger_deleteFileReturn = "";
	public static final String smger_scanAppReturn = "";
	public static final String smger_scanFileReturn = "";
	public static final String smger_scanMalwareReturn = "";
	public static final String smger_scanstopFail = "";

	/**
	 * Unlike the surrounding fields, WIFISTATUS holds a non-empty literal: a colon with one space
	 * on each side.
	 */
	public static final String WIFI = "";
	public static final String USE3G = "";
	public static final String WIFISTATUS = " : ";

	// ProcessMap
	public static final String RETURN_PROCESS_INFO_START_FROM_PACKAGENAME = ""; 
	public static final String RETURN_PROCESS_INFO_END_FROM_PACKAGENAME = ""; 
	public static final String RETURN_PROCESS_INFO_START_FROM_APPNAME = "";  
	public static final String START_METHOD_getProcessInfoFromPackageName = ""; 
	public static final String RETURN_PROCESS_INFO_END_FROM_APPNAME = ""; 
	public static final String START_METHOD_getProcessInfoFromAPPName = "";  
	public static final String RETURN_APP_INFO_START_FROM_UID = ""; 
	public static final String RETURN_APP_INFO_START_FROM_PSNAME = ""; 
	public static final String START_METHOD_getAppInfoFromUID = ""; 
	public static final String START_METHOD_getAppInfoFromProcessName = ""; 
	public static final String RETURN_APP_INFO_END_FROM_PSNAME = ""; 
	public static final String RETURN_APP_INFO_END_FROM_UID = ""; 
	public static final String PROCESS_VERIFICATION_START = ""; 
	public static final String PROCESS_VERIFICATION_END = ""; 
	public static final String GET_PACKAGENAME_FROM_APP_INFO_START = ""; 
	public static final String GET_PACKAGENAME_FROM_APP_INFO_TABLE_END = "";    
	public static final String CREATE_PROCESS_INFO_TABLE_START = ""; 
	public static final String CREATE_PROCESS_INFO_TABLE_END = ""; 
	public static final String GET_APP_INFO_START = ""; 
	public static final String GET_APP_INFO_END = ""; 
	public static final String CREATE_APP_INFO_TABLE_START = ""; 
	public static final String CREATE_APP_INFO_TABLE_END = ""; 
	public static final String SM_STATE_CHECK = ""; 
	// Broadcast Send Info
	public static final String BROAD_CAST_SEND = ""; 
	public static final String BROAD_CAST_NOT_SEND = ""; 
	public static final String PS_CHECKER_BROADCAST_SEND = ""; 
	public static final String PS_CHECKER_BROADCAST_NOT_SEND = "";  

	// PSChecker
	public static final String PACKAGENAMEBACKGROUNDRUN = "";  
	public static final String PACKAGENAMEBACKGROUNDNOTRUN = "";  
	public static final String PIDBACKGROUNDRUN = ""; 
	public static final String PIDBACKGROUNDNOTRUN = ""; 
	public static final String PROCESSNAMEBACKGROUNDRUN = "";  
	public static final String PROCESSNAMEBACKGROUNDNOTRUN = "";   

	// Check Insecure Wifi
	public static final String NOTSECUREWIFI = "";  
	public static final String SECUREWIFI = "";  

	/**
	 * The step constants are declared out of numeric order and are split across several blocks
	 * further down; finding every step field means searching by name, not reading one block.
	 */
	public static final String CALL_FIFITH_STEP_SUCCESS = "";   
	public static final String CALL_FIFITH_STEP_FAIL = ""; 
	public static final String CALL_FOURTH_STEP_SUCCESS = ""; 
	public static final String CALL_FOURTH_STEP_FAIL = ""; 
	public static final String CALL_SECOND_STEP_FAIL = "";
	public static final String CALL_THIRD_STEP_FAIL = "";   
	public static final String CALL_SIX_STEP_FAIL = ""; 
	public static final String CALL_TEMPDATA_CLEAN_SUCCESS = ""; 
	public static final String CALL_TEMPDATA_CLEAN_FAIL = ""; 
	public static final String RUN_FIFITH_STEP = ""; 
	public static final String RUN_THIRD_STEP = ""; 
	public static final String RUN_SIX_STEP = ""; 
	public static final String CANCEL_FIFITH_STEP = "";   
	public static final String CANCEL_THIRD_STEP = ""; 
	public static final String CANCEL_SIX_STEP = ""; 
	public static final String SEND_CALLBACK_MSG_FAIL = ""; 
	public static final String CALL_UPDATE_NOTIFIER = "";
	public static final String CANCEL_FIRST_STEP = "";
	public static final String UPDATE_CANCEL = "";  
	public static final String THREAD_STOP_FROM_CANCELER = ""; 
	public static final String UPDATE_CANCEL_FAIL = ""; 
	public static final String UPDATE_ERROR = "";
	public static final String UPDATE_STOP = "";
	public static final String UPDATE_RUNNING = ""	; 
	public static final String UNSAFED_WIFI_VALUE = "";   
	public static final String ENGINEUPDATEFILEDOWNLOADSUCCESS = "";   
	public static final String ENGINEUPDATEFILEDOWNLOADFAIL = "";     
	public static final String MALFORMEDURLEXCEPTION = ""; 
	/**
	 * ENGINEUPDATEIOEXCEPTION here and ENGINEUPATEIOEXCEPTION a few lines below are two distinct
	 * identifiers, so a caller naming one does not reach the other.
	 */
	public static final String ENGINEUPDATEIOEXCEPTION = ""; 

	public static final String ENGINEFILECREATEOK = "";   
	public static final String INPUTSTREAMCLOSEOK = "";     
	public static final String OUTPUTSTREAMCLOSEOK = ""; 
	public static final String ENGINEFILECREATENOTOK = ""; 
	public static final String INPUTSTREAMCLOSENOTOK = ""; 
	public static final String OUTPUTSTREAMCLOSENOTOK = ""; 
	public static final String ENGINEUPDATEFILECOMFAIL = "";   
	public static final String ENGINEUPDATE = "";  
	public static final String ENGINEUPATEIOEXCEPTION = ""; 

	public static final String UPDATE_START = "";  
	public static final String UPDATE_WAIT_FROM_SM = ""; 
	/**
	 * These TAG_ fields sit among update and step messages rather than in the TAG_ block at the
	 * top; their position has no effect on how they are used.
	 */
	public static final String TAG_PSCHK = "";
	public static final String TAG_IMGR = "";
	public static final String TAG_IMGR_ICHK = "";
	public static final String TAG_IMGR_QRMK = "";

	public static final String CALL_SECOND_STEP_SUCCESS = "";  
	public static final String RUN_SECOND_STEP = "";
	public static final String RUN_FOURTH_STEP = "";
	public static final String CANCEL_SECOND_STEP = "";  

	public static final String CALL_SIX_STEP_SUCCESS = "";  

	public static final String CANCEL_FOURTH_STEP = "";
	public static final String START_FROM_TIMER = "";
	public static final String START_FROM_SCANMANAGER = "";
	public static final String RUN_FIRST_STEP = "";
	public static final String START_FROM_UI = "";
	public static final String CALL_THIRD_STEP_SUCCESS = ""; 
	public static final String INTENT_NAME = "";   
	public static final String INTENT_VALUE = "";   

	public static final String RECEIVE_CALLBACK_MSG = "";   
	public static final String SEND_CALLBACK_MSG = "";     

	// RealTime
	public static final String MESSAGE_RTM_CREATE_SUCCESS = "";   

	/**
	 * The extra spaces before the equals signs in this block are only layout; they change neither
	 * the field names nor their values.
	 */
	public static final String MESSAGE_RTM_CREATE_FAIL           = "";  
	public static final String MESSAGE_RTM_START_SUCCESS         = "";  
	public static final String MESSAGE_RTM_START_FAIL            = "";  
	public static final String MESSAGE_RTM_STOP_REALTIME_SCAN_SUCCESS    = ""; 
	public static final String MESSAGE_RTM_STOP_REALTIME_SCAN_FAIL        = "";   
	public static final String MESSAGE_RTM_STOP_REALTIME_SCAN_FAIL_RUNNING = ""; 
	public static final String MESSAGE_RTM_DESTROY_SUCCESS   = ""; 
	public static final String MESSAGE_RTM_DESTROY_FAIL      = ""; 
	public static final String MESSAGE_RTM_START_REALTIME_SCAN_SUCCESS   = ""; 
	public static final String MESSAGE_RTM_START_REALTIME_SCAN_FAIL      = ""; 
	public static final String MESSAGE_RTM_START_REALTIME_SCAN_FAIL_RUNNING = ""; 
	public static final String MESSAGE_RTM_MON_START_SUCCESS      = ""; 
	public static final String MESSAGE_RTM_MON_START_FAIL         = ""; 
	public static final String MESSAGE_RTM_MON_START_OFF          = "";
	public static final String MESSAGE_RTM_MON_STOP_SUCCESS       = ""; 
	public static final String MESSAGE_RTM_MON_STOP_FAIL          = ""; 

	// RealTimeMonitor
	public static final String WIFICONFIG    = "";
	public static final String WIFIINFO      = "";
	public static final String BROADCAST     = "";
	public static final String LOGCAT        = "";
	public static final String BACKGROUND    = "";

	// To Get Foreground
	public static final String FOREGROUNDLISTRETURN   = "";

	public static final String FOREGROUNDLISTNOTRETURN   = ""; 

	// BroadCastReceiver
	public static final String BROADCASTSTARTMSG   = "";    
	public static final String BROADCASTSTOPMSG    = "";   
	public static final String BROADCASTDATA       = "";   
	public static final String  BROADCASTERRORMSG  = "";   
	public static final String  BROADCASTSTARTERRORMSG = "";   
	public static final String  BROADCASTSTOPERRORMSG = "";   

	// LoogCatReceiver
	public static final String LOGCATSTARTMSG = "";   
	public static final String LOGCATSTOPMSG = "";   
	public static final String LOGCATLINEDATA = ""; 
	public static final String LOGCATERRORMSG = ""; 

	/**
	 * Fields declared after the methods' headings or before them behave alike; a static final
	 * field with a literal is usable from any static method regardless of position.
	 */
	public static final String MESSAGE_MGRSRV_CREATE = ""; 
	public static final String MESSAGE_MGRSRV_DESTROY = ""; 
	public static final String MESSAGE_MGRSRV_BIND  = ""; 
	public static final String MESSAGE_MGRSRV_START = ""; 
	/** RTM MESSAGE **/
	public static final String MESSAGE_RTM_MON_CHK_PERFORM_START = ""; 
	public static final String MESSAGE_RTM_MON_CHK_PERFORM_END  = ""; 
	public static final String MESSAGE_RTM_MON_TASK_START = ""; 
	public static final String MESSAGE_RTM_MON_TASK_END = ""; 
	public static final String MESSAGE_RTM_MON_FILEMONTASK = ""; 
	public static final String MESSAGE_RTM_MON_RSV_FRSV_ACCESS = ""; 
	public static final String MESSAGE_RTM_MON_RSV_FRSV_MODIFY = ""; 
	public static final String MESSAGE_RTM_MON_RSV_FRSV_ATTRIB = ""; 
	public static final String MESSAGE_RTM_MON_RSV_FRSV_CLOSE_WRITE = ""; 
	public static final String MESSAGE_RTM_MON_RSV_FRSV_CLOSE_NOWRITE = ""; 
	public static final String MESSAGE_RTM_MON_RSV_FRSV_OPEN    = ""; 
	public static final String MESSAGE_RTM_MON_RSV_FRSV_MOVED_FROM = ""; 
	public static final String MESSAGE_RTM_MON_RSV_FRSV_MOVED_TO = ""; 
	public static final String MESSAGE_RTM_MON_RSV_FRSV_CREATE = ""; 
	public static final String MESSAGE_RTM_MON_RSV_FRSV_DELETE = ""; 
	public static final String MESSAGE_RTM_MON_RSV_FRSV_DELETE_SELF = ""; 
	public static final String MESSAGE_RTM_MON_RSV_FRSV_MOVE_SELF = ""; 
	/** RTM MESSAGE **/

	/** SMGR **/
	public static final String MESSAGE_SMGR_HANDLE_MESSAGE = ""; 
	/**
	 * MESSAGE_IMGR_ fields appear under the SMGR heading here, so the prefix of a name, not the
	 * heading above it, is what a search should rely on.
	 */
	public static final String MESSAGE_IMGR_START_SUCCESS = "";        
	public static final String MESSAGE_SMGR_NOT_HANDLE_MESSAGE = ""; 
	public static final String MESSAGE_IMGR_START_FAIL = ""; 
	/** SMGR **/

	/** FEXPR **/
	public static final String MESSAGE_SMGR_FEXPR_FILE_NOT_EXIST = ""; 
	public static final String MESSAGE_SMGR_FEXPR_FILE_NOT_READ_PERMISSION = ""; 
	public static final String MESSAGE_SMGR_FEXPR_FILE_INVALID_TYPE = ""; 
	public static final String MESSAGE_SMGR_FEXPR_IOEXCEPTION_EXTERNAL_STORAGE = ""; 
	public static final String MESSAGE_SMGR_FEXPR_SO_SUCCESS = ""; 
	public static final String MESSAGE_SMGR_FEXPR_SO_FAIL = ""; 
	/** FEXPR **/

	/** ICHK **/
	public static final String MESSAGE_IMGR_ICHK_START = ""; 
	public static final String MESSAGE_IMGR_ICHK_END = ""; 
	public static final String MESSAGE_IMGR_ICHK_REQUEST_FAIL = ""; 
	public static final String MESSAGE_IMGR_ICHK_RESPONSE_FAIL = ""; 
	/** ICHK **/

	/** QRMK **/
	public static final String MESSAGE_IMGR_QRMK_LOAD_PACKAGES_FAIL = ""; 
	public static final String MESSAGE_IMGR_QRMK_PARSING_REQUEST_FAIL = "";
	public static final String MESSAGE_IMGR_QRMK_ENCRIPT_FAIL = ""; 
	/** QRMK **/

	/** SSCHK **/
	public static final String MESSAGE_SUPPORT_SSCHK_SO_SUCCESS = ""; 
	public static final String MESSAGE_SUPPORT_SSCHK_SO_FAIL = ""; 
	/** SSCHK **/       

	/** SMSRECEIVEDCHECKER **/
	public static final String MESSAGE_SUPPORT_SSCHK_SMSRECEIVEDCHECKER_URI_NOT_FOUND = ""; 
	public static final String MESSAGE_SUPPORT_SSCHK_SMSRECEIVEDCHECKER_URI_FOUND = ""; 
	public static final String MESSAGE_SUPPORT_SSCHK_SMSRECEIVEDCHECKER_SMS_HIDDEN_FOUND = ""; 
	/** SMSRECEIVEDCHECKER **/

	/****
	 * Auto Update 
	 ****/
	public static final String MESSAGE_AUTO_UPDATE_START_SUCCESS = ""; 
	public static final String MESSAGE_AUTO_UPDATE_START_FAIL = ""; 
	public static final String MESSAGE_AUTO_UPDATE_STOP_SUCCESS = ""; 
	public static final String MESSAGE_AUTO_UPDATE_STOP_FAIL = ""; 
	/****
	 * Auto Update 
	 ****/

	// Logging is disabled: all methods are no-ops.
	public static void v(String tag, String msg) {
	}

	/**
	 * Neither parameter is read, so passing null for either raises nothing inside this method. The
	 * caller still evaluates both arguments before the call, so a message built by concatenation
	 * or by a method call at the call site still spends its time, runs its side effects and can
	 * throw before this method is reached.
	 */
	public static void e(String tag, String msg) {
	}

	/**
	 * A call with exactly two Strings resolves to this d by parameter count, since only one
	 * two-parameter d exists; a call with three or four Strings binds to the longer overloads
	 * further down instead.
	 */
	public static void d(String tag, String msg) {
	}

	/**
	 * With a void return and an empty body there is no result to check and nothing to catch from
	 * this call, and because the class holds no mutable fields, concurrent calls from several
	 * threads do not interact.
	 */
	public static void i(String tag, String msg) {
	}

	/**
	 * Like the other two-parameter methods, this one accepts any String, including an empty one or
	 * null, and its behaviour is the same for all of them: it returns immediately.
	 */
	public static void w(String tag, String msg) {
	}

	/**
	 * The three-parameter forms ignore status and packagename as well; a null package name is
	 * accepted without any check here, though evaluating it at the call site may still fail first.
	 */
	public static void v(String tag, String status, String packagename) {
	}

	/**
	 * Each of the five letters has both a two-parameter and a three-parameter form, so a caller
	 * can switch between them by adding or dropping the last argument without changing the method
	 * name.
	 */
	public static void e(String tag, String status, String packagename) {
	}

	/**
	 * Overload choice is fixed at compile time by the number of String arguments; since every
	 * parameter is a String, no other argument type can select a different overload here.
	 */
	public static void d(String tag, String status, String packagename) {
	}

	/**
	 * Removing the body-free methods would break every caller at compile time even though they do
	 * nothing, because each call site names them directly.
	 */
	public static void i(String tag, String status, String packagename) {
	}

	/**
	 * Any output these methods should produce would have to be added inside their bodies; callers
	 * pass their arguments in the same order for every overload: tag first, then the remaining
	 * Strings.
	 */
	public static void w(String tag, String status, String packagename) {
	}

	/**
	 * Only d and e have a four-parameter form; calling v, i or w with four Strings does not
	 * compile, so callers moving to four arguments must use one of these two.
	 */
	public static void d(String tag, String status, String packagename, String packagename2) {
	}

	/**
	 * This four-parameter e, like every other method in the class, reads none of its arguments and
	 * returns at once, so the fourth String only costs what the caller spends evaluating it.
	 */
	public static void e(String tag, String status, String packagename, String packagename2) {
	}
}
