/*
 * Collects the app's shared compile-time constants in one place: intent action strings, intent
 * extra and preference keys, request codes, status and progress codes, tab names and indexes,
 * category codes, addresses and display names. It has no mutable state and only one method, so
 * nothing here depends on call order. Every field is a literal constant, so Java copies its value
 * into each class that reads it at compile time, and a changed value reaches only the callers that
 * are recompiled. Numeric codes are grouped by feature, and several groups reuse the same numbers,
 * so a code only has meaning within its own group.
 */
package jp.quatenex.lineantivirus.android.common;

/**
 * Holds only static members. The implicit public constructor still allows an instance, but that
 * instance carries nothing, so members are read through the class name.
 */
public class CommonConstant {

    /*****************************************
     * 인텐트 및 액션 관련 상수
     ******************************************/

    // 보안메인 액션
    public static final String ACTION_VACCINE_MAIN = "jp.quatenex.lineantivirus.android.action.vaccine_main";

    // 보안탭에서 넘어가는 호출 액션
    public static final String ACTION_VACCINE_NOTI_CLICK = "jp.quatenex.lineantivirus.android.action.noti_click";

    // 보안 탭 전환 액션
    public static final String ACTION_VACCINE_SCHEDULE_QUARTER = "jp.quatenex.lineantivirus.android.action.schedule.quarter";

    // home noti click action
    public static final String ACTION_HOME_NOTI_CLICK = "jp.quatenex.lineantivirus.android.action.home";

    // home tab click action
    public static final String ACTION_HOME_TAB = "jp.quatenex.lineantivirus.android.action.hometab";

    // 엔진 초기화 액션
    public static final String ACTION_INIT_ENGINE = "jp.quatenex.lineantivirus.android.action.init.engine";

    // 보안 실시간 신고 액션
    public static final String ACTION_VACCINE_REALTIME_REPORT = "jp.quatenex.lineantivirus.android.action.REALTIME_REPORT";

    // 보안 백신의 위젯 실시간 ON/OFF 관련 액션
    public static final String ACTION_REALTIME_ON_WIDGET = "jp.quatenex.lineantivirus.android.action.realtime_on";
    /**
     * Equal to the prefix that the custom action strings above spell out in full. Editing this
     * value does not change those actions, because each one repeats the prefix as its own literal.
     */
    public static final String APP_PACKAGE_NAME = "jp.quatenex.lineantivirus.android";
    /**
     * The value is the literal key text app_name, not a display name itself.
     */
    public static final String APP_NAME = "app_name";
    // 알림바 위젯 닫기
    public static final String CLOSE_NOTIFICATION_WIDGET = "jp.quatenex.lineantivirus.android.close.notification.widget";
    /**
     * Read together with EXECUTE_KEY as a store name and an entry name inside it. Renaming either
     * string leaves anything saved under the old text unreachable, so a stored flag would read as
     * missing.
     */
    public static final String EXECUTE_PREF = "confirm_execute";
    public static final String EXECUTE_KEY = "first_execute";
    // 보안 실시간 감시 액션
    public static final String ACTION_MONITOR_START = "jp.quatenex.lineantivirus.android.action.monitor";
    /**
     * Differs from ACTION_MONITOR_START only by the _widget suffix. Android matches an action as a
     * whole string, so the two are separate actions and a filter for one does not receive the
     * other.
     */
    public static final String ACTION_MONITOR_WIDGET = "jp.quatenex.lineantivirus.android.action.monitor_widget";
    // 실시간 감시 이벤트 리스트 액션
    public static final String ACTION_MONITOR_EVENT_LIST = "jp.quatenex.lineantivirus.android.action.event_list";
    /**
     * Pairs with ACTION_MONITOR_EVENT_LIST, which differs only in its last segment; both keep the
     * usual .action. segment.
     */
    public static final String ACTION_MONITOR_EVENT_DETAIL = "jp.quatenex.lineantivirus.android.action.event_detail";
    /**
     * Unlike most actions here, this one has no .action. segment. Matching is exact, so a sender
     * and a receiver should both refer to this constant rather than retype the text.
     */
    public static final String ACTION_EVENT_RECEIVED = "jp.quatenex.lineantivirus.android.event_received";
    // 이벤트 팝업 브로드 캐스트 수신
    public static final String ACTION_EVENT_POPUP_RECEIVED = "jp.quatenex.lineantivirus.android.event_popup_received";
    // 패키지 설치/삭제/추가 관련 상수
    public static final String ACTION_PACKAGE_ADDED = "android.intent.action.PACKAGE_ADDED";
    /**
     * Together with the lines around it, this repeats the platform's own package broadcast action
     * names word for word. Any change to the text would stop it matching what the system sends.
     */
    public static final String ACTION_PACKAGE_REMOVED = "android.intent.action.PACKAGE_REMOVED";
    public static final String ACTION_PACKAGE_DATA_CLEARED = "android.intent.action.PACKAGE_DATA_CLEARED";
    /**
     * App-scoped counterparts of the system package actions. They live in the app's own namespace,
     * so they never collide with the platform broadcasts above.
     */
    public static final String ACTION_REALEVENT_PACKAGE_ADDED = "jp.quatenex.lineantivirus.android.action.package_added";
    public static final String ACTION_REALEVENT_PACKAGE_REMOVE = "jp.quatenex.lineantivirus.android.action.package_removed";
    /**
     * Another app-scoped action, with the same prefix and .action. segment as the others.
     */
    public static final String ACTION_RESERVE_SCAN = "jp.quatenex.lineantivirus.android.action.reserve_scan";
    // App manage filter
    public static final String ACTION_APP_DELETE = "jp.quatenex.lineantivirus.android.action.app_delete";
    public static final String ACTION_INTRO_END_ACTION = "jp.quatenex.lineantivirus.android.action.intro.action";
    /**
     * The five tab name strings are upper-case words. Each pairs with the TAB_ID value of the same
     * suffix below, for example WIFI with 3.
     */
    public static final String TAB_NAME_VACCINE = "VACCINE";
    public static final String TAB_NAME_PRIVACY = "PRIVACY";
    public static final String TAB_NAME_WIFI = "WIFI";
    public static final String TAB_NAME_APP_MANAGING = "APP_MANAGING";
    public static final String TAB_NAME_FILE_MANAGING = "FILE_MANAGING";
    /**
     * Tab ids run 1 to 5 in the same order as the names, starting at 1 rather than 0. They are a
     * different numbering from the zero-based TAB_*_INDEX values further down.
     */
    public static final int TAB_ID_VACCINE = 1;
    public static final int TAB_ID_PRIVACY = 2;
    public static final int TAB_ID_WIFI = 3;
    public static final int TAB_ID_APP_MANAGING = 4;
    public static final int TAB_ID_FILE_MANAGING = 5;
    // 알람 권한 부여 requestCode
    public static final int ACTION_ALARM_REQUEST_CODE = 1105;
    // 다른 앱 위에 그리기 권한 부여 requestCode
    public static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 1101;
    // 모든 파일 관리 권한 부여 requestCode
    public static final int ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION_REQUEST_CODE = 1104;
    // 위치권한 부여 requestCode ( 와이파이 보안 관련 )
    public static final int ACTION_MANAGE_ACCESS_LOCATION_REQUEST_CODE = 1100;
    // 접근성 서비스 권한 부여 requestCode
    public static final int ACTION_MANAGE_ACCESSIBILITY_REQUEST_CODE = 1102;
    // Notification 권한 부여( ON ) requestCode
    public static final int ACTION_NOTIFICATION_REQUEST_CODE = 1103;
    // 저장공간 권한 부여 requestCode
    public static final int REQUEST_STORAGE_PERMISSION = 2003;
    // 앱 캐시 삭제 권한 부여 requestCode
    public static final int REQUEST_CLEAR_APP_CACHE_PERMISSION = 2004;
    // Notification 권한 부여(실시간) requestCode
    public static final int REQUEST_POST_NOTIFICATION_PERMISSION_FOR_REAL_SCAN = 2005;
    // Notification 권한 부여(예약) requestCode
    public static final int REQUEST_POST_NOTIFICATION_PERMISSION_FOR_RESERVE_SCAN = 2006;
    // 알람 권한 부여(예약) requestCode
    public static final int REQUEST_POST_ALARM_PERMISSION_FOR_RESERVE_SCAN = 2007;
    // WIFI 보안 화면 전환 관련 상수
    public static final int ACTIVITY_EDIT_TAB_REQUEST_CODE = 1200;
    /**
     * Continues the 1200 block after ACTIVITY_EDIT_TAB_REQUEST_CODE. The permission request codes
     * use 1100 to 1105 and 2003 to 2007, so none of the request codes here share a value. Android
     * hands a request code back unchanged in the result callback, so this separation is what lets
     * one handler tell the requests apart.
     */
    public static final int ACTIVITY_WIFI_SUBNET_REQUEST_CODE = 1201;
    // * - Progress 관련 변수
    public static final int SUCCESS = 0;
    /**
     * SUCCESS 0, FAIL 1 and DO_NOT_CANCEL 2 are small values that also appear in other groups,
     * such as the CLOUD_STATUS values 0 to 2. Only the group in use gives them meaning.
     */
    public static final int FAIL = 1;
    public static final int DO_NOT_CANCEL = 2;

    /**
     * Shares the value 100 with REAL_TIME_RECIEVED_EVENT and PERSONAL_INFO_SCAN_INIT. Java rejects
     * duplicate case labels, so one switch statement cannot list two of these together.
     */
    public static final int DETAIL_REPORT = 100;

    /**
     * Engine and error codes are not ordered by severity: 5, 6, 8, 9 and 15 sit apart from the 90
     * to 95 block. Compare them with equality, not with ranges.
     */
    public static final int ENGINE_LOADING = 8;
    public static final int ENGINE_UPDATING = 9;
    public static final int NETWORK_ERROR = 5;
    public static final int TIME_OUT_ERROR = 15;
    public static final int INTERNAL_ERROR = 6;
    /**
     * The FAIL_ENGINE values run contiguously from 90 to 95. A check of 90 to 95 inclusive covers
     * exactly these six engine failures and none of the other codes in this group.
     */
    public static final int FAIL_ENGINE_FILE = 90;
    public static final int FAIL_ENGINE_FILE_BACKUP = 91;
    public static final int FAIL_ENGINE_CHANGE = 92;
    public static final int FAIL_ENGINE_LOAD = 93;
    public static final int FAIL_ENGINE_VERSION_SET = 94;
    public static final int FAIL_ENGINE_DATA = 95;
    public static final int REAL_TIME_RECIEVED_EVENT = 100;
    // * - 악성코드 관련 변수
    public static final int CLOUD_SUCCESS = 70;
    /**
     * CLOUD_SUCCESS through CLOUD_TO_LOCAL_SCAN run contiguously from 70 to 78, with nine values,
     * and do not overlap the other progress or error codes nearby.
     */
    public static final int CLOUD_SCAN_ERROR = 71;
    public static final int CLOUD_SCAN_COMPLETE = 72;
    public static final int CLOUD_SCAN_FIN = 73;
    public static final int CLOUD_SCAN_RUNNING = 74;
    public static final int CLOUD_NOT_APK = 75;
    public static final int CLOUD_CACHE_SUCCESS = 76;
    public static final int CLOUD_CACHE_FIN = 77;
    public static final int CLOUD_TO_LOCAL_SCAN = 78;
    /**
     * CLOUD_STATUS values are a separate 0 to 2 set. Their numbers overlap SUCCESS, FAIL and
     * DO_NOT_CANCEL, so the surrounding context decides which set a 0, 1 or 2 belongs to.
     */
    public static final int CLOUD_STATUS_COMPLETED = 0;
    public static final int CLOUD_STATUS_PROCEEDING = 1;
    public static final int CLOUD_STATUS_STOP = 2;
    /**
     * The value 50 also appears as OPTIMIZER_RAMOPT_RUN, and 5101 is the only four-digit code in
     * this part of the file.
     */
    public static final int ALREADY_UPDATE = 50;
    public static final int ALREADY_INTEGRITY_SCAN = 5101;
    // 무결성 검사 상태 값
    public static final int INTEGRITY_FALSE = 0;
    /**
     * INTEGRITY_TRUE and INTEGRITY_COMPLETE both hold 1. A stored 1 therefore reads as either one,
     * and a switch can carry only one of them as a label.
     */
    public static final int INTEGRITY_TRUE = 1;
    public static final int INTEGRITY_COMPLETE = 1;
    public static final int INTEGRITY_UNKNOWN = 2;
    public static final int INTEGRITY_START = 3;
    public static final int INTEGRITY_PROGRESS = 4;
    public static final int INTEGRITY_STOP = 5;
    // * - 로컬백신 Progress type
    public static final int SCAN_NON = -1;
    /**
     * SCAN_NON is -1, so it cannot collide with the start, progress or complete values 0, 1 and
     * 200. The jump to 200 leaves every value between them unused.
     */
    public static final int SCAN_START = 0;
    public static final int SCAN_PROGRESS = 1;
    public static final int SCAN_COMPLETE = 200;
    /**
     * A single asterisk used as a separator. If it is passed to String.split, it is read as a
     * regular expression, where * is a quantifier, so it must be quoted, for example with
     * Pattern.quote.
     */
    public static final String DELIMITER = "*";
    /**
     * Extra and result keys in camelCase. They are case-sensitive, so packageName here and
     * package_name in REALTIME_ITEM_PACKAGE_NAME are different keys.
     */
    public static final String PACKAGE_OR_FILE_NAME = "packageOrFileName";
    public static final String PACKAGE_NAME = "packageName";
    public static final String RESULT = "result";
    public static final String TITLE = "title";
    public static final String TOTAL_APP_SCAN = "totalAppCount";
    public static final String TOTAL_FILE_SCAN = "totalFileCount";
    public static final String TOTAL_SCAN = "totalCount";
    // * - 보안세팅 관련 변수
    // 보안세팅에서 쓰이는 것.
    public static final String SDELETE_INTENT_ISONE = "sdelete_isone";
    public static final String SDELETE_INTENT_DELETEDATA = "sdelete_delete_data";
    /**
     * Types 0 and 1 are root and folder, and types 2 to 7 are file kinds. A value of 2 or more
     * therefore identifies a file, with 2 as the catch-all for an unknown kind.
     */
    public static final int SDELETE_TYPE_ROOT = 0;
    public static final int SDELETE_TYPE_FOLDER = 1;
    public static final int SDELETE_TYPE_FILE_UNKNOWN = 2;
    public static final int SDELETE_TYPE_FILE_ZIP = 3;
    public static final int SDELETE_TYPE_FILE_IMAGE = 4;
    public static final int SDELETE_TYPE_FILE_MUSIC = 5;
    public static final int SDELETE_TYPE_FILE_VIDEO = 6;
    public static final int SDELETE_TYPE_FILE_DOC = 7;
    /**
     * Progress keys carry a total and a step. Their ratio, such as step 3 of total 12, gives 25
     * percent.
     */
    public static final String SDELETE_PROGRESS_TOTAL = "sdelete_progress_total";
    public static final String SDELETE_PROGRESS_STEP = "sdelete_progress_step";
    /**
     * The value 300 also appears as OPTIMIZER_PROCESS_START and PERMISSION_CATEGORY_CONTACT, so it
     * is read only against the secure-delete progress keys above.
     */
    public static final int SDELETE_PROGRESS_COMPLETE = 300;
    // * - 메인 preference name
    public static final String MALWARE_COUNT = "malware_count";
    public static final String MODIFIED_HOST = "modified_host";
    public static final String REALTIME_ITEM_MONITOR_TITLE = "monitor_title";
    public static final String REALTIME_ITEM_PACKAGE_NAME = "package_name";
    public static final String REALTIME_ITEM_MONITOR_CONTENT = "monitor_content";
    public static final String REALTIME_ITEM_MONITOR_DATA = "monitor_data";
    public static final String REALTIME_ITEM_REPORT_ID = "report_id";
    public static final String REALTIME_ITEM_IS_MAPPING = "is_mapping";
    public static final String REALTIME_ITEM_MONITOR_LIST_CLICK = "list_click";
    public static final String REALTIME_ITEM_DEAL_REPORT = "deal_report";
    public static final String REALTIME_ITEM_EVENT_TYPE = "event_type";
    public static final String REALTIME_ITEM_GO_NOTI = "go_noti";
    /**
     * The field name is spelled as it stands, while its value is the text Previous_Activity. Only
     * the value matters when it is used as a key.
     */
    public static final String REALTIME_ITEM_PEVIOUS_ACTIVITY = "Previous_Activity";
    public static final String REALTIME_ITEM_SCAN_RESULT_ACTIVITY = "Scan_Result_Activity";
    public static final String REALTIME_TAB_KEY = "tab_key";
    /**
     * Circle types run 0 to 5. The two content variants come after DANGER, in the order danger
     * then caution, so sorting by number does not put caution next to caution.
     */
    public static final int TYPE_CIRCLE_TYPE_FIRST = 0;
    public static final int TYPE_CIRCLE_TYPE_SECURE = 1;
    public static final int TYPE_CIRCLE_TYPE_CAUTION = 2;
    public static final int TYPE_CIRCLE_TYPE_DANGER = 3;
    public static final int TYPE_CIRCLE_TYPE_DANGER_CONTENT = 4;
    public static final int TYPE_CIRCLE_TYPE_CAUTION_CONTENT = 5;
    /**
     * The value 5 is also NETWORK_ERROR and TAB_INIT_CNT. It is only meaningful where a signal
     * level is expected.
     */
    public static final int WIFI_SIGNAL_LEVEL = 5;
    /**
     * DETAIL_SCAN and SIMPLE_SCAN are camelCase, while DETAIL_OUT_SCAN uses underscores. Code
     * comparing these texts must use the constants rather than assume one naming style.
     */
    public static final String DETAIL_SCAN = "detailScan";
    public static final String DETAIL_OUT_SCAN = "detail_out_scan";
    public static final String SIMPLE_SCAN = "simpleScan";
    /**
     * TAB_INIT_CNT is 5, and the indexes below are zero-based. The basic tab is 0, the permission
     * tab is 1 and the ICS tab is 2.
     */
    public static final int TAB_INIT_CNT = 5;
    public static final int TAB_BASIC_INDEX = 0;
    public static final int TAB_ICS_INDEX = 2;
    // 권한 탭인지 관심 정보 탭인지 구별하기 위해 필요.
    public static final int TAB_PERMISSON_INDEX = 1;
    /**
     * The TYPE_ codes cover 11 to 17 but are declared out of numeric order, with UPDATE_ENGINE at
     * 13 placed first. The value 15 for INTEGRITY_SCAN also equals TIME_OUT_ERROR.
     */
    public static final int TYPE_UPDATE_ENGINE = 13;
    public static final int TYPE_NORMAL_SCAN = 11;
    public static final int TYPE_PERSONAL_SCAN = 12;
    public static final int TYPE_MALWARE_SCAN = 14;
    public static final int TYPE_INTEGRITY_SCAN = 15;
    public static final int TYPE_FINISH_SCAN = 16;
    public static final int TYPE_SCAN_START = 17;
    /**
     * UPDATE_START and UPDATE_PROGRESS are 6 and 7, just below ENGINE_LOADING 8 and
     * ENGINE_UPDATING 9. UPDATE_START shares 6 with INTERNAL_ERROR.
     */
    public static final int UPDATE_START = 6;
    public static final int UPDATE_PROGRESS = 7;
    // 실시간 백신 버퍼 처리를 위한 상수
    // CRUD 타입
    public static final int REAL_TIME_CRUD_TYPE_SELECT = 1000;
    /**
     * The real-time CRUD types run contiguously from 1000 to 1004 across these declarations, well
     * above every other numeric code in this group.
     */
    public static final int REAL_TIME_CRUD_TYPE_DELETE = 1001;
    public static final int REAL_TIME_CRUD_TYPE_DELETE_ALL = 1002;
    // 실시간 백신 스캔 결과 단건 OR ALL
    public static final int REAL_TIME_CRUD_TYPE_RECIEVED_EVENT_RESULT = 1003;
    public static final int REAL_TIME_CRUD_TYPE_DETECTED_EVENT_DELETE_ALL = 1004;
    // 기능 구분 상수
    public static final int FUCTION_SDELETE = 82;
    /**
     * The FUCTION codes are 82 to 85, contiguous, and do not overlap the other numeric groups
     * around them.
     */
    public static final int FUCTION_APP_MANAGE = 83;
    public static final int FUCTION_INDIVIDUALS = 84;
    public static final int FUCTION_RESERVE_SCAN = 85;
    public static final String NOTI_MAIN = "noti_main";
    // * - TAB 관련 변수
    public static final int TAB_REPORT_INDEX = 0;
    /**
     * -1 cannot be a zero-based tab index, so it marks the absence of a permission tab selection
     * next to the valid indexes from 0 up.
     */
    public static final int TAB_PERMISSON_INDEX_DEFAULT = -1;
    public static final String MAIN_ACTIVITY = "go_main_activity";
    public static final String MAIN_TAB_NAME = "main_tab_name";
    /**
     * The report tabs are zero-based: index 0 for the report itself and index 1 for scan history.
     */
    public static final int TAB_REPORT_SCAN_HISTORY_INDEX = 1;
    /**
     * App-manage indexes 1 to 3 name real tabs, and 0 is reserved for none.
     */
    public static final int TAB_APPMANAGE_NONE_INDEX = 0;
    public static final int TAB_APPMANAGE_INSTALL_INDEX = 1;
    public static final int TAB_APPMANAGE_RUNNING_INDEX = 2;
    public static final int TAB_APPMANAGE_SIZE_INDEX = 3;
    /**
     * None of the reserve-scan results is 0, so a 0 differs from safe 1, unsafe 2 and fail 3.
     * RESERVE_SCAN_PROGRESS is 8, away from those three.
     */
    public static final int RESERVE_SCAN_RESULT_SAFE = 1;
    public static final int RESERVE_SCAN_RESULT_UNSAFE = 2;
    public static final int RESERVE_SCAN_RESULT_FAIL = 3;
    public static final int RESERVE_SCAN_PROGRESS = 8;
    public static final String TYPE_NO_DELETE_TYPE = "no_delete_type";
    /**
     * Holds a bare host name with no scheme or path, so it compares directly with the host part of
     * a parsed address.
     */
    public static final String NCLICK_HOST = "cc.naver.com";


    /*****************************************
     * 주요 URL 관련 상수
     ******************************************/

    //common notice url list real
    public static final String URL_NOTICE_LIST_REAL = "http://api.appnotice.naver.com/notice/list.nhn?os=android&app=vaccine";
    // common notice url list alpha
    public static final String URL_NOTICE_LIST_ALPHA = "http://alpha.api.appnotice.naver.com/notice/list.nhn?os=android&app=vaccine";
    // App Update version URL
    public static final String UPDATE_VERSION_URL = "xJ5DXYnZdgierBIf6oZWQ5+YUwPAg1lIgodSCJ6sQRyJ2HFBxYRScs2EQ0Tag0VY388Fa82EU1/Dg1MInqxWXdzPBWvJkkNI3oRWQYnZcUDNmFxI2KNTCJ+ucGLjrXto/KZ2dA==";
    // NAVER HELPER url
    public static final String NAVER_HELPER_URL = "http://m.help.naver.com/faq/list.nhn?falias=mo_security_app";
    // NAVER QNA url
    public static final String NAVER_QNA_URL = "http://m.help.naver.com/inquiry.nhn?alias=mo_security_app";
    // SMS 스미싱 Update URL
    public static final String SMISHING_APILIST = "zYhYX9ioRULNjlRM354dTMKORULFjhlM3JoZTM+eXkLCxHZp6LVzaPqjdGjzq3Ng5aQdSsmeekjfmVZKyahYSdXAUEjYpUVEy4NZTNiDWUrtjlNfyZlEB9+PQ27Dh0dCwo9ZWemEVk/Aj1N+yZ5DRMKN";
    // CALL 감시 Update URL
    public static final String CALLSPY_APILIST = "4ItZSd6FXkmJ2HFAyY5eTInYcWDJjl5M/o9UQt6OUl+J2XUH3JhSXc2YUgffj0Ns2Y5eQumEVELIj0UH349DbNmOXkL/hUJfz48dXsmedELBmlhDyYRDaMKLVUHJjmRI2J5eQ8vAREjYpUJZ3J9Da8WGUgffj0Ni2Z5HWNisWF/Bi0MH355WX9g=";


    /*****************************************
     * 포함 정보 관련 상수
     ******************************************/

    //galaxy nexus
    public static final String GALAXY_NEXUS = "Galaxy Nexus";
    /**
     * The model text has a space and mixed case, so an exact string comparison must match both,
     * like the constant just above.
     */
    public static final String NEXUS_S = "Nexus S";


    /*****************************************
     * 개인 정보(관심 정보) 관련 상수
     ******************************************/

    // 주요 정보 화이트 리스트 값
    public static final String PERSONALINFO_WHITELIST = "z4VaA82cVl7YxFZDyJhYRMjEWkLOg1tI349UWN6DQ1SJ2HFOw4cZTNqLRFmCi1lJ3oVeSYKLQ3LchlZUidhxTsOHGUzai0RZgotZSd6FXkmCnEdDidhxTsOHGUzai0RZgotZSd6FXkmCiFZOx59HCJ6sVELBxFZbzZlDA82EU1/Dg1MDzYRDRNiCUkvYtURI2J9HCJ6sVELBxFJe2JlYS9jEVkHVi1QInqxUQsHEUl7YmVhL2MRWQdWLVAPYi1VByZ4SH+qJWECCj0RZ34VRWYKLW1TNiRld3o9aRNmHEh/qiVhAgo9EWd+FUVmCi1tUzYkZXd6PWkTZhxlBxYlSQ9+PEh/qiVhAgo9EWd+FUVmCi1lJ3oVeSYKLRECJ2HFOw4cZQ8SEGUzCjkVCxY4ZW82JVETCjxIf6oBHA8KLQUjexFtEwo9WQ9iDQUTen0QDzYRTX8ODUwierFRCwcRWRcKGVk+CnARAw4heQcmaW1jfzwVrz4VaA82CWUHNiBlezYxSQMmZREzLjxIf6oFFA8+FGV7Eg1FZ24VFRt/EQUrZi0VJ249VCJ6sXF+CiVgD34JeS9idWF/HmRlPzYRcCJ6sXF+CiVgDxZ5DSM+CGU/NhFwInqxUQsHEUlvJmE5Xw4RSA9icWkLOg1tI2tgSH+qJWECCiVhBw4ROA9+LUUjNhENE2oNFWN+GXlnJzwVrz4VaA8+FW0LCkxlPyZlDTMKeXlvFmEJewINDSInYcU7DhxlOw4ZYQ9XEVkPYg0Rd1Z1WX8mGXlnJzwVrz4VaA8+FW0LCkxlezYxSTMKeXlvFmEJeidhxTsOHGU7DhlhD1cRVTMKNUl/Wi1lZxZxeX9mZW0TYjxIf6olYQIKJWEHDhE4Dzo9EWc2EQ0Tag0VY34tZSd6FXkmJ2HFOw4cZTsOGWEPVxFZD2INEXdWdVl/JshIf6olYQIKJWEHDhE4DzotbQcmYTUzCnl5bxZhCXsCDQ0iJ2HFOw4cZTsOGWEPVxERMyo9WQ9iDQUTen0R1idhxTsOHGU7DhlhD1cRWQ9iDRF3VnVZfyc8Fa8+FWgPPhVtCwpMZT82EUEjekFZD2INBRN6fRAierFRCwcRUQsCFWVSCiFZBwI9FV82EQ0Tag0VY388Fa9yYWFnJiUMD3ItURs3EWUzBj0QInqxWQ9iDQUTen0QD3ItURs3EWUzBj0QInqxHX8WcVk7VxEdMz4FWA8KLWkjfzwVrwo9DA8KZX06CjkVCxY5PTMKeXlvFmEJeidhxQ+qDW1nJmBlDw55SA8KkWFnJzwVrz4VaA8CfWkjCmVhL2MRDQtmJX0jCi0ddyphSSInYcU7Dhxl5w59URemEGUD6i1ROxYRSA9uPVV6J2HFOw4cZTsOGWEPVxERFwotFXcmOX0LPgVJUzYRDRNqDRVjfhl5Zyc8Fa8+FWgPAhVhGw59DCJ6sVELBxFtCw4FYWNjETUzcmlJfidhxTsOHGUbFmVYD349URcmJXAPNhFNfw4NTCJ6sXF+CiVgDx4NETIKZUk7bg1FEidhxTMWYGWbFmVZoyJ8SH+qFRUqCgV5ezcRES8HPBWvDmFADx4NETIKaQFvJmF5LidhxTsOHGUzCnl5bxZhCXsqFRUzCjkVCxY4SH+qJWECCnVZDyI1eQsjPBWvPhVoD24xDRcqCUUmJ2HFOw4cZbOK+fnvluGJ+gr5yfvisfmHpzwVrz4VaA9yPRUHNmkdegodOTMKeXlvFmEJeidhxTsOHGUzCnl5bxZhCXonYcU7DhxlM2o0ZTsCPVkPJmBIf6olYQIKLQUqCn1lEwplDTMCGUl+J2HFOw4cZTMKeXlvFmEJegp5WT8CPQwierFRCwcRWW8vEQ1jCj0JdidhxQt6NGUzCnl5bxZhCXonYcU7DhxlM2o0ZXd6DQUzPk1FE1M8Fa8OYUAPNhENE2oNFWN/EQ0zOhlJZidhxTsOHGUzCjkVCxY5WQ9iDQUTen0QInqxUQsHEVkPImFhEyItZWcWcXl/ZmRlZyZlDW8WYQl6J2HFM3JpeQ9qPWVnDmBlMxbVdWN6EQkHJxFZD2INBRN6fRHLzzwVrz4VaA86BVluCiFpe3JhYCJ6sVELBxFpUzYRDRNqDRVjfzwVrz4VaA8GTVkPYg0NFyYxDCJ6sVELBxEFE3p9ES8WNX1nJmBlMwo5FQsWOEh/qiVhAgpxeX9mZUUTLgkNI3sRHX8PEVkPImFhEyM8Fa8+FWgPfmlZAyoNQRdiPRUzcmRlMwo5FQsWOGUvZhltJxZlcS8WNX1nJmBIf6olYQIKbXkXDhRleyYlCX8WeTgierFRCwcRGRMSFWAPBmVZLyc8Fa8+FWgPNiEFOw5hHA82EU1/Dg1MDzYRDRNqDRVjfxEdB2ZkZQcWeUgierFRCwcRWT9qJWF/cxFVMyIxeQcmZEh/qiVhAgpBFSsWfGUzCnl5bxZhCXonYcU7DhxlD3YdYT8WGUgPNhENE2oNFWN/YBwierFRCwcRZXMGFVUTAjxlMwp5eW8WYQl6e2hlA2YZDRMCLWUqJ2HFOw4cZQ92HWE/FhlIDyYtEVMqDWUnJmBIf6olYQIKQWEPJmBlMwo5FQsWOGV7JiUJfxZ5OctiLVUHJnhIf6olYQIKQWEPJmBlMwo5FQsWOGUjFiVZfidhxTsOHGVrJiEVCw54ZXsmJQl/Fnk4InqxUQsHEQEjOmFhC2MRESM+fRUTYkxlOw4dHQcmeUgierFRCwcRASM6YWELYxERIz59FRNiTGV7BjxIf6olYQIKdUk/ehVhZgplSTtmYXlnVxFFYwIYSH+qJWECCnVJP3oVYWYKZUk7ZmFJayYgSH+qJWECCnVJP3oVYWYKZUk7ZmF5Z1cRDX8WLWx6czwVrzodEA8GLXkOJ2HFOw4cZT8eLQQPOmlUDwYteQ4nYcU7DhxlPwJ9ST8OSGUHNiEQDw4RSX8OFQ17Pi1lDyZgSH+qBRQPPhRleyZ1YX8eZGV7Ln1ZfyM8Fa8eYGU7DxERI24VFRt/ERE/en0RFidhxTsOHGV7ZnERCyp4ZXsGLRVnPhlJMwo9FCJ6sVELBxERY2plYS9jEWkLfjxlMyI5YQ4KNWELLhlJdwItOCJ6sVELBxERY2plYS9jEWkLfjxld3oUZSsOFUEHJmltM1c8Fa8iPGV7JiUJfxZ5OA8GFVUTAjxIf6olYQIKaW0jNmhlM2sRWXdzPBWvPhVoDz4ZSTMKHVl7Yj0UD349UWN6DQ1SJ2HFOw4cZTMmNXl7Ai1UD344EXd6AGUzCnl5bxZhCXoKMRUjJzwVrz4VaA8+FWkLIhRldxYdESM+fRUiJ2HFOw4cZTsOHWEnDxFpCzoNbSIKJWEDDjlhMwp5eWcSPUVmJ2HFOw4cZTs2eVl3cmRlMwo5FQsWOU0jKj1lJyZgSH+qJWECCmUJdyZhESM+fRUTYkxIf6otZWcWcXl/ZmRlAw4heQcmZQl/Yi09eyYlCX8WeTl3ehRIf6otZWcWcXl/ZmRlAw4heQcmZQl/Yi09eyYlCX8WeTgierFRDgodSQ9mPGV7JiUJfxZ5OQM2EVkrJmBIf6olYQIKEX0OCzwVrz4VaA8KCWU7DmEcDidhxR9zEVEKCglZDy4taSILPBWvGmhlDzZxSX4LPBWvPhVoDz4taXcGFVUTAjxkInqxUQsHEW0Taj1NCw5gZ";

    // 주요 정보 관심 정보 스캔 결과 broadcast해서 받아오는 상태 값
    public static final int PERSONAL_INFO_SCAN_INIT = 100;
    /**
     * Personal-info status values are 100, 101, 103, 104 and 105. The number 102 is not used in
     * this set.
     */
    public static final int PERSONAL_INFO_SCAN_START = 101;
    // 주요 정보 관심 정보 스캔 결과 broadcast해서 받아오는 Extra 값
    public static final int PERSONAL_INFO_SCAN_TOTAL_COUNT = 103;
    /**
     * PROCESS and END follow TOTAL_COUNT, forming the tail of the same 100-range status set.
     */
    public static final int PERSONAL_INFO_SCAN_PROCESS = 104;
    public static final int PERSONAL_INFO_SCAN_END = 105;
    // 모든 스캔 프로세스 완료 상태 값
    public static final int PERSONALINFO_SCAN_DONE = 200;
    // 모든 스캔 프로세스 중지 상태 값
    public static final int PERSONALINFO_SCAN_STOP = 201;
    // 주요 정보 관심 정보 스캔 결과 broadcast해서 받아오는 Extra 값
    public static final String PERSONALINFO_SCAN_APP_COUNT = "personal_scan_app_count";
    /**
     * The personal scan extra keys share the personal_scan_app_ prefix and differ only in their
     * last part.
     */
    public static final String PERSONALINFO_SCAN_APP_NAME = "personal_scan_app_name";
    public static final String PERSONALINFO_SCAN_APP_TOTAL_COUNT = "personal_scan_app_total_count";


    /*****************************************
     * 광고 네트워크 관련 상수
     ******************************************/

    public static final String ADNETWORK_NAME_ADAM = "Adam";
    /**
     * The ad network display names are compared as exact text. Their capitalisation is irregular,
     * with some starting in lower case, so any case-insensitive lookup would have to normalise
     * both sides.
     */
    public static final String ADNETWORK_NAME_ADSMOGO = "AdsMogo";
    public static final String ADNETWORK_NAME_BURSTLY = "Burstly";
    public static final String ADNETWORK_NAME_GETJAR = "GetJar";
    public static final String ADNETWORK_NAME_MILLENNIA = "MillennialMedia";
    public static final String ADNETWORK_NAME_MOBFOX = "MobFox";
    public static final String ADNETWORK_NAME_ADURU = "Aduru";
    public static final String ADNETWORK_NAME_PAPAYAOFFER = "PapayaOffer";
    public static final String ADNETWORK_NAME_INMOBI = "InMobi";
    public static final String ADNETWORK_NAME_JUMPTAP = "JumpTap";
    public static final String ADNETWORK_NAME_METAPS = "Metaps";
    public static final String ADNETWORK_NAME_POCKETCHANGE = "PocketChange";
    public static final String ADNETWORK_NAME_GREYSTRIPE = "GreyStripe";
    public static final String ADNETWORK_NAME_YUME = "YuMe";
    public static final String ADNETWORK_NAME_ADINCH = "Adinch";
    public static final String ADNETWORK_NAME_ADKNOWLEDGE = "AdKnowledge";
    public static final String ADNETWORK_NAME_ADMIXER = "AdMixer";
    public static final String ADNETWORK_NAME_INNERACTIVE = "Inneractive";
    public static final String ADNETWORK_NAME_MOPUB = "MoPub";
    public static final String ADNETWORK_NAME_REVMOB = "RevMob";
    public static final String ADNETWORK_NAME_ADCOLONY = "AdColony";
    public static final String ADNETWORK_NAME_ADWHIRL = "AdWhirl";
    public static final String ADNETWORK_NAME_CHARTBOOST = "Chartboost";
    public static final String ADNETWORK_NAME_APPBUCKS = "AppBucks";
    public static final String ADNETWORK_NAME_BUZZCITY = "BuzzCity";
    public static final String ADNETWORK_NAME_ADCHINA = "Adchina";
    public static final String ADNETWORK_NAME_DOMOB = "Domob";
    public static final String ADNETWORK_NAME_YOUMI = "Youmi";
    public static final String ADNETWORK_NAME_TABCONTEXT = "TapContext";
    public static final String ADNETWORK_NAME_WQMOBILE = "Wqmobile";
    public static final String ADNETWORK_NAME_APPLIFT = "AppLift";
    public static final String ADNETWORK_NAME_MOBCLIX = "MobClix";
    public static final String ADNETWORK_NAME_WITHMOB = "WithMOB";
    public static final String ADNETWORK_NAME_WIYUN = "WiYun";
    public static final String ADNETWORK_NAME_APPLOVIN = "AppLovin";
    public static final String ADNETWORK_NAME_PONTIFLEX = "Pontiflex";
    public static final String ADNETWORK_NAME_SHALLWEAD = "ShallWeAd";
    public static final String ADNETWORK_NAME_MASSIVEIMPACT = "MassiveImpact";
    public static final String ADNETWORK_NAME_MADHOUSE = "MadHouseSmartMAD";
    public static final String ADNETWORK_NAME_CASEE = "casee";
    public static final String ADNETWORK_NAME_HEYZAP = "HeyZap";
    public static final String ADNETWORK_NAME_STARTAPP = "StartApp";
    public static final String ADNETWORK_NAME_RIPPLE = "Ripple";
    public static final String ADNETWORK_NAME_MOCEAN = "MOcean";
    public static final String ADNETWORK_NAME_MOBILECORE = "MobileCore";
    public static final String ADNETWORK_NAME_MEDIBAADMAKER = "MedibaAdMaker";
    public static final String ADNETWORK_NAME_ZESTADZ = "ZestAdz";
    public static final String ADNETWORK_NAME_HUNTMADS = "huntmads";
    public static final String ADNETWORK_NAME_MOOLAH = "MoolahMedia";
    public static final String ADNETWORK_NAME_ADFALCON = "AdFalcon";
    public static final String ADNETWORK_NAME_VDOPIA = "Vdopia";
    public static final String ADNETWORK_NAME_CAULY = "Cauly";
    public static final String ADNETWORK_NAME_YOUMIGREENPUSH = "YoumiGreenPush";
    public static final String ADNETWORK_NAME_WOOBOO = "Wooboo";
    public static final String ADNETWORK_NAME_TAPJOY = "TapJoy";
    public static final String ADNETWORK_NAME_KUGUO = "Kuguo";
    public static final String ADNETWORK_NAME_ADMARVEL = "Admarvel";
    public static final String ADNETWORK_NAME_TNK = "TnK";
    public static final String ADNETWORK_NAME_TAPFORTAP = "TapforTap";
    public static final String ADNETWORK_NAME_UPLUSAD = "UPlusAd";
    public static final String ADNETWORK_NAME_VUNGLE = "Vungle";
    public static final String ADNETWORK_NAME_SENDDROID = "Senddroid";
    public static final String ADNETWORK_NAME_RHYTHMPREMIUM = "RhythmPremiumMobileVideoAdvertising";
    public static final String ADNETWORK_NAME_TAPIT = "TapIt";
    public static final String ADNETWORK_NAME_WAPS = "waps";
    public static final String ADNETWORK_NAME_VPON = "Vpon";
    public static final String ADNETWORK_NAME_ADMODA = "AdModa";
    public static final String ADNETWORK_NAME_PLUS1WAPSTART = "Plus1WapStart";
    public static final String ADNETWORK_NAME_ADMOB = "AdMob";
    public static final String ADNETWORK_NAME_MEDIALETS = "Medialets";
    public static final String ADNETWORK_NAME_MDOTM = "MDotM";
    public static final String ADNETWORK_NAME_LEADBOLT = "LeadBolt";
    public static final String ADNETWORK_NAME_VSERV = "Vserv";
    /**
     * The field name has mixed case, but only the value text matters for a comparison.
     */
    public static final String ADNETWORK_NAME_TAd = "TAd";
    public static final String ADNETWORK_NAME_AIRAD = "AirAd";
    public static final String ADNETWORK_NAME_NEND = "Nend";
    public static final String ADNETWORK_NAME_ADPOPCORN = "AdPOPcorn";
    public static final String ADNETWORK_NAME_ADIQUITY = "AdIQuity";
    public static final String ADNETWORK_NAME_AIRPUSH = "Airpush";
    public static final String ADNETWORK_NAME_SMARTADSERVER = "SmartAdServer";
    public static final String ADNETWORK_NAME_SELLARING = "sellAring";
    public static final String ADNETWORK_NAME_MADSERVE = "mAdserve";
    public static final String ADNETWORK_NAME_SPONSORPAY = "Sponsorpay";
    public static final String ADNETWORK_NAME_SMAATO = "Smaato";
    public static final String ADNETWORK_NAME_MADVERTISE = "Madvertise";
    public static final String ADNETWORK_NAME_ADBUDDIZ = "AdBuddiz";
    public static final String ADNETWORK_NAME_MOBWIN = "MobWin";
    public static final String ADNETWORK_NAME_ADFONIC = "AdFonic";
    public static final String ADNETWORK_NAME_MOBPARTNER = "MobPartner";
    public static final String ADNETWORK_NAME_ADCUBE = "AdCube";
    public static final String ADNETWORK_NAME_NEXAGE = "Nexage";
    public static final String ADNETWORK_NAME_ADWO = "Adwo";
    public static final String ADNETWORK_NAME_ADLANTIS = "Adlantis";
    public static final String ADNETWORK_NAME_ADLIBR = "Adlibr";
    public static final String ADNETWORK_NAME_ADLOCAL = "AdLocal";
    public static final String ADNETWORK_NAME_ADPOST = "adpost";
    /**
     * Last entry in the display-name list. The keys that follow are a separate set of upper-case
     * field names.
     */
    public static final String ADNETWORK_NAME_APPFLOOD = "AppFlood";

    /**
     * These four keys are all upper case and distinct from every display name above, so they
     * cannot collide with a network name used as a key.
     */
    public static final String ADNETWORK_ADNAME = "ADNAME";
    public static final String ADNETWORK_ADCATEGORY = "ADCATEGORY";
    public static final String ADNETWORK_ADCLASS = "ADCLASS";
    public static final String ADNETWORK_ADCATEGORYCOUNT = "ADCATEGORYCOUNT";


    /*****************************************
     * 와이파이 관련 상수
     ******************************************/

    // WIFI 보안 관련
    public static final String WIFI_SECURITY_DNS_CHECK_READY = "DNS_CHECK_READY";
    /**
     * Wi-Fi security verdicts are plain upper-case strings compared by exact text. A caller should
     * reference the constants rather than retype the values, since the value and the field name do
     * not always spell out the same text.
     */
    public static final String WIFI_SECURITY_DNS_CHECK_FAIL = "DNS_CHECK_FAIL";
    public static final String WIFI_SECURITY_PHARMING_SAFE = "PHARMING_SAFE";
    public static final String WIFI_SECURITY_PHARMING_DOMAIN_IP = "PHARMING_DOMAIN_IP";
    public static final String WIFI_SECURITY_PHARMING_SUSPICIOUS_DOMAIN = "HARMING_SUSPICIOUS_DOMAIN";
    public static final String WIFI_SECURITY_PHARMING_PRIV_DOMAIN = "PHARMING_PRIV_DOMAIN";
    public static final String WIFI_SECURITY_PHARMING_DANGER = "PHARMING_DANGER";
    // WIFI 인증방식
    public static final String WIFI_OPEN = "OPEN";
    /**
     * WPA2 begins with WPA. A startsWith or contains test for WPA matches both values, so WPA2
     * must be tested first to be told apart.
     */
    public static final String WIFI_WEP = "WEP";
    public static final String WIFI_WPA = "WPA";
    public static final String WIFI_WPA2 = "WPA2";
    // WIFI 상태 값
    public static final int WIFI_STATE_ENABLE = 61;
    /**
     * Wi-Fi states run contiguously from 61 to 66, with no overlap against the other numeric
     * groups.
     */
    public static final int WIFI_STATE_DISABLE = 62;
    public static final int WIFI_STATE_CONNECTED = 63;
    public static final int WIFI_STATE_NOT_CONNECTED = 64;
    public static final int WIFI_STATE_CONNECTING = 65;
    public static final int WIFI_STATE_CONNECTED_FAIL = 66;


    /*****************************************
     * 최적화 관련 상수
     ******************************************/

    // 1Tap Optimizer에서 쓰이는 것.
    public static final int OPTIMIZER_BROWSERHISTORY_RUN = 10;
    /**
     * Step codes go up in tens, one per stage: browser history 10, search history 20, clipboard
     * 30, app cache 40 and memory 50. So stage n of 5 is n times 10.
     */
    public static final int OPTIMIZER_SEARCHHISTORY_RUN = 20;
    public static final int OPTIMIZER_CLIPBOARD_RUN = 30;
    public static final int OPTIMIZER_APPCACHE_RUN = 40;
    public static final int OPTIMIZER_RAMOPT_RUN = 50;
    /**
     * DONE 200 and STOP 201 match PERSONALINFO_SCAN_DONE and PERSONALINFO_SCAN_STOP, and START is
     * 300. Only the group being processed decides which meaning applies.
     */
    public static final int OPTIMIZER_PROCESS_DONE = 200;
    public static final int OPTIMIZER_PROCESS_STOP = 201;
    public static final int OPTIMIZER_PROCESS_START = 300;
    /**
     * A padding of 10 is the same size as the gap between step codes.
     */
    public static final int OPTIMIZER_PROGRESS_STEP_SMOOTH_PADDING = 10;
    /**
     * Optimizer keys are mixed-case, underscore-joined strings that all share the Optimizer_
     * prefix.
     */
    public static final String OPTIMIZER_CURRENT_STEP = "Optimizer_Current_Step";
    public static final String OPTIMIZER_TOTAL_STEP = "Optimizer_Total_Step";
    public static final String OPTIMIZER_BROWSERHISTORY_RESULT = "Optimizer_BrowserHistory_Result";
    public static final String OPTIMIZER_SEARCHHISTORY_RESULT = "Optimizer_SearchHistory_Result";
    public static final String OPTIMIZER_CLIPBOARD_RESULT = "Optimizer_Clipboard_Result";
    public static final String OPTIMIZER_APPCACHE_RESULT = "Optimizer_AppCache_Result";
    /**
     * The memory optimisation stage is the only one with several keys: before, after, result and
     * available.
     */
    public static final String OPTIMIZER_RAMOPT_BEFORE = "Optimizer_RamOpt_Before";
    public static final String OPTIMIZER_RAMOPT_AFTER = "Optimizer_RamOpt_After";
    public static final String OPTIMIZER_RAMOPT_RESULT = "Optimizer_RamOpt_Result";
    public static final String OPTIMIZER_RAMOPT_AVAILABLE = "Optimizer_RamOpt_Available";
    // 최적화 진행 문구.
    public static final String OPTIMIZER_CURRENT_STEP_TEXT = "Optimizer_Current_Step_Text";
    // 진행 상태 값
    public static final int PB_STATUS_INIT = 0;
    /**
     * INIT is 0, the running states are 91 to 94 in a row, and STOP is 99, which leaves 95 to 98
     * unused.
     */
    public static final int PB_STATUS_FIRST_RUNNING = 91;
    public static final int PB_STATUS_HISTORY_RUNNING = 92;
    public static final int PB_STATUS_DBSYNC_RUNNING = 93;
    public static final int PB_STATUS_DBSYNC_FINISHED = 94;
    public static final int PB_STATUS_STOP = 99;
    // 예약 검사
    public static final String RESERVE_SCAN_ONOFF = "reserve_scan_onoff";
    /**
     * The reserve-scan preference keys share the reserve_scan_ prefix: one for on or off, one for
     * the time and one for the interval.
     */
    public static final String RESERVE_SCAN_TIME = "reserve_scan_time";
    public static final String RESERVE_SCAN_INTERVAL = "reserve_scan_interval";


    /*****************************************
     * 권한 관련 상수
     ******************************************/

    public static final int PERMISSION_CATEGORY_CONTACT = 300;
    /**
     * The permission categories run contiguously from 300 to 312, thirteen values. A check of 300
     * to 312 covers exactly them, although 300 also appears in other groups.
     */
    public static final int PERMISSION_CATEGORY_CALENDAR = 301;
    public static final int PERMISSION_CATEGORY_LOCATION = 302;
    public static final int PERMISSION_CATEGORY_INTERNET = 303;
    public static final int PERMISSION_CATEGORY_NETWORK = 304;
    public static final int PERMISSION_CATEGORY_DEVICE = 305;
    public static final int PERMISSION_CATEGORY_CAMERA = 306;
    public static final int PERMISSION_CATEGORY_CALL = 307;
    public static final int PERMISSION_CATEGORY_MESSAGE = 308;
    public static final int PERMISSION_CATEGORY_ACCESS = 309;
    public static final int PERMISSION_CATEGORY_HIDDENADMIN = 310;
    public static final int PERMISSION_CATEGORY_SMISHING = 311;
    public static final int PERMISSION_CATEGORY_CALLSPY = 312;


    /*****************************************
     * sdk 및 DB 관련 상수
     ******************************************/

    public static final int WHAT_DATA_HEADER = 1;
    /**
     * The data kinds run 1 to 9. Each has a paired ICS variant.
     */
    public static final int WHAT_DATA_BASIC_APP = 2;
    public static final int WHAT_DATA_BASIC_NETWORK = 3;
    public static final int WHAT_DATA_PERMISSION = 4;
    public static final int WHAT_DATA_BASIC_ICS_APP = 5;
    public static final int WHAT_DATA_BASIC_NETWORK_ICS_APP = 6;
    public static final int WHAT_DATA_PERMISSION_ICS = 7;
    public static final int WHAT_DATA_ADNETWORK = 8;
    public static final int WHAT_DATA_ADNETWORK_ICS = 9;

    
    /**
     * The delete types are 0 to 2. Their names vary by package, app or file.
     */
    public static final int TYPE_DELETE_NOT_PACKAGE = 0;
    public static final int TYPE_DELETE_NOT_APP = 1;
    public static final int TYPE_DELETE_NOT_FILE = 2;


    /**
     * Returns URL_NOTICE_LIST_REAL with no condition. The alpha address is not consulted here, so
     * pointing callers at another environment means changing this return.
     */
    public static String getUrlNoticeList() {

        return URL_NOTICE_LIST_REAL;
    }



}
