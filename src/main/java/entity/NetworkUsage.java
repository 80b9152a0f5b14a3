package entity;

/**
 * Traffic of one app: a tbl_network_usage_info row, or a fresh TrafficStats reading.
 * usageDate is yyyyMMdd. dayRunCount is today's run count from tbl_history_info.
 */
public final class NetworkUsage {
    public String packageName;
    public String usageDate;
    public long networkUsage;
    public int dayRunCount;
}
