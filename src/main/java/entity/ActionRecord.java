package entity;

/**
 * One permission category (300 to 312) an app holds, stored in tbl_personal_info as
 * permission_type.
 */
public final class ActionRecord {
    public String packageName;
    public int uid;
    public int actionType;
    public int versionCode;
}
