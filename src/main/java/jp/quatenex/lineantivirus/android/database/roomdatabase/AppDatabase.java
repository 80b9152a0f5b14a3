package jp.quatenex.lineantivirus.android.database.roomdatabase;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import storage.TabInfoDao;

/**
 * The Room database of the home tab settings (table TabInfo). Room builds the AppDatabase_Impl
 * beside it. Reads are allowed on the main thread, where the tab screens load their tabs.
 */
public abstract class AppDatabase extends RoomDatabase {
    public static final String DATABASE_NAME = "app_database";

    private static AppDatabase instance;

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract TabInfoDao tabInfoDao();
}
