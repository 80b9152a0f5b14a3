/*
 * Reads every row of the Room database's TabInfo table into TabInfo objects. The constructor also
 * builds two TabInfoWriter adapters on the same database, kind 0 and kind 1, kept as fields for
 * writes. Reads need no transaction here, since a single query cursor is used.
 */
package app.tabs.storage;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;

import app.tab.TabInfo;
import storage.TabInfoDao;

/**
 * TabInfoDao over the Room database. Writers run their statements inside a transaction they open
 * on database themselves (see app.database.tasks.TabInfoWriteTask).
 */
public final class CheckCallbackHolder implements TabInfoDao {
    public final RoomDatabase database;
    public final TabInfoWriter insertAdapter;
    public final TabInfoWriter updateAdapter;

    public CheckCallbackHolder(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new TabInfoWriter(database, 0);
        this.updateAdapter = new TabInfoWriter(database, 1);
    }

    @Override
    public ArrayList getTabInfos() {
        ArrayList tabInfos = new ArrayList();
        Cursor cursor = database.query("SELECT * FROM `TabInfo`", null);
        try {
            // Column indexes are looked up by name once, before the loop, so a missing column
            // throws IllegalArgumentException before any row is read.
            int idIndex = cursor.getColumnIndexOrThrow("tabId");
            int nameIndex = cursor.getColumnIndexOrThrow("tab_name");
            int flagIndex = cursor.getColumnIndexOrThrow("tab_flag");
            int homeFlagIndex = cursor.getColumnIndexOrThrow("tab_home_flag");
            int tabIndexIndex = cursor.getColumnIndexOrThrow("tab_index");
            while (cursor.moveToNext()) {
                // Booleans are stored as 1 or 0, as TabInfoWriter binds them.
                tabInfos.add(new TabInfo(cursor.getInt(idIndex), cursor.getInt(flagIndex) != 0,
                        cursor.getInt(homeFlagIndex) != 0, cursor.getString(nameIndex), cursor.getInt(tabIndexIndex)));
            }
        } finally {
            // The finally closes the cursor even when a column lookup or a row read throws.
            cursor.close();
        }
        // An empty table gives an empty list, never null.
        return tabInfos;
    }
}
