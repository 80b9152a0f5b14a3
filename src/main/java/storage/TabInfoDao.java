package storage;

import java.util.ArrayList;

/**
 * Access to the TabInfo table of AppDatabase. Rows are written through the insert and update
 * writers of its implementation, app.tabs.storage.CheckCallbackHolder.
 */
public interface TabInfoDao {
    // Every stored tab as app.tab.TabInfo, in table order.
    ArrayList getTabInfos();
}
