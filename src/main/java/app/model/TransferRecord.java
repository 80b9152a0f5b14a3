/*
 * Record with a title, URL, count, raw list of tags, pinned flag and timestamp.
 */
package app.model;

import java.util.ArrayList;

public final class TransferRecord {
    public String title;
    public String url;
    public int count;
    public ArrayList tags;
    public boolean pinned;
    public long timestamp;
}
