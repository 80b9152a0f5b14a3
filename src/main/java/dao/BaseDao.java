package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the stores that run raw SQL on one database. Subclasses built without a database assign
 * database themselves before the first query.
 */
public class BaseDao {
    public SQLiteDatabase database;

    public BaseDao(SQLiteDatabase database) {
        this.database = database;
    }

    public BaseDao() {
    }

    public Cursor query(String sql) {
        return database.rawQuery(sql, null);
    }

    public void runUpdate(String sql, String[] params) {
        database.execSQL(sql, params);
    }

    public void runDelete(String sql, String[] params) {
        database.execSQL(sql, params);
    }
}
