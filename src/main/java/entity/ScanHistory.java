/*
 * Plain data holder for one scan history row; it checks nothing.
 */
package entity;

/**
 * One row of tbl_scan_history_info.
 */
public final class ScanHistory {
    public int id;
    public int scanType;
    public long scanStartDate;
    public long scanFinishDate;
    public int totalCount;
    public int detectCount;
    public String appTitle;
}
