package entity;

/**
 * One report for the report screens: a tbl_report_info row, or a scan history entry shown in the
 * report list. For a row, actionType is deal_report, subActionType deal_report_no_mapping,
 * detectTime diagnosis_time, title detect_app_name, typeText event_name, descriptionText
 * noti_description, and firstValue and secondValue are monitor_etc1 and monitor_etc2.
 */
public final class AlertInfo implements java.io.Serializable {
    public long id;
    public String packageName;
    public int mainType;
    public int subType;
    public int actionType;
    public int subActionType;
    public long dealReportTime;
    public long detectTime;
    public int isAppMapping;
    public int eventType;
    public String typeText;
    public String notiMessage;
    public String descriptionText;
    public String firstValue;
    public String secondValue;
    public String fileName;
    public String title;
    public int deleteType;

    // Display fields of the report screens.
    public String appName;
    public String description;
    public int category;
    public long startTime;
    public long endTime;
    public int viewType;
    public long actionId;
    public String timestamp;
}
