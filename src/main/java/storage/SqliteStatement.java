package storage;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * Compiled single-table insert; prepareForInsert, bind, execute and close come from InsertHelper.
 */
public final class SqliteStatement extends DatabaseUtils.InsertHelper {
    public SqliteStatement(SQLiteDatabase database, String table) {
        super(database, table);
    }
}
