package entity;

/**
 * A package row as listIncompletePackages returns it, with the version code as text.
 */
public final class AdNetworkInfo {
    public long id;
    public String packageName;
    public String title;
    public String version;
}
