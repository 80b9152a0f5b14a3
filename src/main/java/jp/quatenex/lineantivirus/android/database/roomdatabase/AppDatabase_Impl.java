/*
 * Supplies what Room asks a database subclass for: an open helper that creates the one TabInfo
 * table at version 1, an invalidation tracker watching that table, a table wipe and the DAO. Room
 * calls createOpenHelper and createInvalidationTracker while it builds the database, and onOpen
 * then hands the opened database back to Room.
 */
package jp.quatenex.lineantivirus.android.database.roomdatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.tabs.storage.CheckCallbackHolder;
import storage.TabInfoDao;

/**
 * The implementation Room.databaseBuilder looks up by name for AppDatabase, written by hand since
 * the build runs no annotation processor.
 */
public final class AppDatabase_Impl extends AppDatabase {
    private volatile TabInfoDao tabInfoDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `TabInfo` (`tabId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tab_name` TEXT, `tab_flag` INTEGER NOT NULL, `tab_home_flag` INTEGER NOT NULL, `tab_index` INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the open database in RoomDatabase's field and starts the tracker on it;
                // without this, Room's queries and change notices have no database to use.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        };
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "TabInfo");
    }

    @Override
    public void clearAllTables() {
        // The delete runs inside a transaction, so either every TabInfo row goes or none does.
        assertNotMainThread();
        beginTransaction();
        try {
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `TabInfo`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public TabInfoDao tabInfoDao() {
        // Double-checked creation: the volatile field lets the unlocked first read see a fully
        // built DAO, and the second check inside the lock keeps two threads from both building
        // one.
        if (tabInfoDao == null) {
            synchronized (this) {
                if (tabInfoDao == null) {
                    tabInfoDao = new CheckCallbackHolder(this);
                }
            }
        }
        return tabInfoDao;
    }
}
