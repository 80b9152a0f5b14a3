package cache

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The provider's database: the events table holds the events waiting for the collector.
 */
class CacheDbHelper(
    context: Context,
    name: String,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) : SQLiteOpenHelper(context, name, factory, version) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL, " +
                "upload_mark INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL, " +
                "url TEXT NOT NULL, log_type TEXT NOT NULL)"
        )
    }

    /**
     * Events of an older schema are not kept.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS events")
        onCreate(db)
    }
}
