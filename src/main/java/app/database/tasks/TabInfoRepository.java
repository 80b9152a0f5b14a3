/*
 * Bundles the tab-info DAO from AppDatabase.getInstance with the tab list read from it once at
 * construction, for TabInfoWriteTask and VaccineTabFragment.
 */
package app.database.tasks;

import storage.TabInfoDao;

import android.content.Context;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.database.roomdatabase.AppDatabase;
import jp.quatenex.lineantivirus.android.database.roomdatabase.RoomDatabaseCallback;

import app.tabs.storage.CheckCallbackHolder;

public final class TabInfoRepository {

    public final TabInfoDao tabInfoDao;
    public final ArrayList tabInfos;
    /**
     * Shared by every TabInfoWriteTask on this repository; reaching 5 fires insertCallback or
     * updateCallback.
     */
    public int completedCount = 0;
    public RoomDatabaseCallback insertCallback;
    public RoomDatabaseCallback updateCallback;

    public TabInfoRepository(Context context) {
        TabInfoDao appDatabase = AppDatabase.getInstance(context).tabInfoDao();
        this.tabInfoDao = appDatabase;
        this.tabInfos = ((CheckCallbackHolder) appDatabase).getTabInfos();
    }

}
