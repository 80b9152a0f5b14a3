package entity;

import java.util.ArrayList;

/**
 * One installed app as collected from the package manager and stored in tbl_package_info.
 * reports holds the app's report rows when AppDataStore.getReportsWithDetails fills them.
 */
public final class PackageRecord {
    public long id;
    public String packageName;
    public String fileName;
    public String appTitle;
    public int uid;
    public int versionCode;
    public String versionName;
    public long installTime;
    public long lastUpdateTime;
    public int isExclude;
    public int isReportComplete;
    public int isSystemApp;
    public String signature;
    public String apkSha256;
    public String apkPath;
    public int nameCategory;
    public long checkTime;
    public ArrayList<AlertInfo> reports;
}
