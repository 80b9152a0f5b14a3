package db;

/**
 * Column positions of tbl_network_usage_info; AppDataStore fills and caches one instance.
 */
public final class NetworkUsageIndex {
    public static NetworkUsageIndex instance;

    public int packageNameColumn;
    public int usageDateColumn;
    public int networkUsageColumn;
}
