package jp.quatenex.lineantivirus.android.database.roomdatabase;

import android.content.Context;

import app.database.tasks.TabInfoRepository;
import app.database.tasks.TabInfoWriteTask;
import app.tab.TabInfo;

/**
 * First-run setup of the home tabs: writes the default TabInfo rows and tells the callback once
 * all of them are stored.
 */
public final class AppData {
    /**
     * The five tabs the home screen knows (app.ui.vaccine.VaccineTabFragment), all shown on the
     * home tab bar in this order. tabId 0 lets the database assign the id.
     */
    public static final TabInfo[] DEFAULT_TABS = {
            new TabInfo(0, true, true, "VACCINE", 0),
            new TabInfo(0, true, true, "PRIVACY", 1),
            new TabInfo(0, true, true, "WIFI", 2),
            new TabInfo(0, true, true, "APP_MANAGING", 3),
            new TabInfo(0, true, true, "FILE_MANAGING", 4)
    };

    public static AppData newInstance() {
        return new AppData();
    }

    /**
     * Inserts each default tab with its own insert task. The repository fires insertCallback when
     * its fifth task completes, so the callback runs once, on the main thread.
     */
    public void initDatabase(Context context, RoomDatabaseCallback callback) {
        TabInfoRepository repository = new TabInfoRepository(context);
        repository.insertCallback = callback;
        for (TabInfo tabInfo : DEFAULT_TABS) {
            new TabInfoWriteTask(repository, 1).execute((Object[]) new TabInfo[]{tabInfo});
        }
    }
}
