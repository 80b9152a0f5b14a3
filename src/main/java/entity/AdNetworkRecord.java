package entity;

/**
 * One ad network category found in an app, stored in tbl_adnetwork_info.
 */
public final class AdNetworkRecord {
    public String packageName;
    public String adName;
    public String category;
    public int adFlag;
    public int versionCode;
}
