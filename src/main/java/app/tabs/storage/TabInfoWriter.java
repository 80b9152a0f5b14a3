/*
 * Writes TabInfo rows to a Room database through a reusable compiled statement: kind 0 inserts and
 * any other kind updates by tabId. acquire lends the cached statement to one caller at a time
 * through the inUse flag, compiling a separate statement for concurrent callers. insert and update
 * bind each entity's columns in order and execute once per entity, then clear the flag only if
 * they held the cached statement.
 */
package app.tabs.storage;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

import app.tab.TabInfo;

public final class TabInfoWriter {
    /**
     * Compiled on the first uncontended acquire and reused after that; volatile so other threads
     * see the assignment.
     */
    public volatile SupportSQLiteStatement cachedStatement;

    /**
     * Chooses INSERT for 0 and UPDATE otherwise, consistently in acquire and sql.
     */
    public final int kind;

    public final RoomDatabase database;

    /**
     * True while some caller holds cachedStatement; compareAndSet keeps two threads from binding
     * into it at once.
     */
    public final AtomicBoolean inUse;

    public TabInfoWriter(RoomDatabase database, int kind) {
        this.kind = kind;
        this.inUse = new AtomicBoolean(false);
        this.database = database;
    }

    // Hands out the cached statement when no other caller holds it, otherwise compiles a fresh one.
    public final SupportSQLiteStatement acquire() {
        switch (kind) {
            case 0: {
                // Room throws here on the main thread unless the database allows main-thread
                // queries.
                database.assertNotMainThread();
                SupportSQLiteStatement stmt = null;
                // Winning the flag grants the shared statement; losing means another caller is
                // using it.
                if (inUse.compareAndSet(false, true)) {
                    if (cachedStatement == null) {
                        // nullif(?, 0) binds NULL for a tabId of 0 and the value otherwise, e.g. 0
                        // becomes NULL, 7 stays 7.
                        String _sql__InsertStatement0 = "INSERT OR ABORT INTO `TabInfo` (`tabId`,`tab_name`,`tab_flag`,`tab_home_flag`,`tab_index`) VALUES (nullif(?, 0),?,?,?,?)";
                        cachedStatement = database.compileStatement(_sql__InsertStatement0);
                    }
                    stmt = cachedStatement;
                } else {
                    // This statement is never cached, so the caller's finally leaves inUse
                    // untouched.
                    String _sql__InsertStatement1 = "INSERT OR ABORT INTO `TabInfo` (`tabId`,`tab_name`,`tab_flag`,`tab_home_flag`,`tab_index`) VALUES (nullif(?, 0),?,?,?,?)";
                    stmt = database.compileStatement(_sql__InsertStatement1);
                }
                return stmt;
            }
            default: {
                database.assertNotMainThread();
                SupportSQLiteStatement stmt = null;
                if (inUse.compareAndSet(false, true)) {
                    if (cachedStatement == null) {
                        // The six placeholders are five SET columns followed by the WHERE key.
                        String _sql__UpdateStatement0 = "UPDATE OR ABORT `TabInfo` SET `tabId` = ?,`tab_name` = ?,`tab_flag` = ?,`tab_home_flag` = ?,`tab_index` = ? WHERE `tabId` = ?";
                        cachedStatement = database.compileStatement(_sql__UpdateStatement0);
                    }
                    stmt = cachedStatement;
                } else {
                    String _sql__UpdateStatement1 = "UPDATE OR ABORT `TabInfo` SET `tabId` = ?,`tab_name` = ?,`tab_flag` = ?,`tab_home_flag` = ?,`tab_index` = ? WHERE `tabId` = ?";
                    stmt = database.compileStatement(_sql__UpdateStatement1);
                }
                return stmt;
            }
        }
    }

    /**
     * Same text acquire compiles for this kind.
     */
    public final String sql() {
        switch (kind) {
            case 0:
                return "INSERT OR ABORT INTO `TabInfo` (`tabId`,`tab_name`,`tab_flag`,`tab_home_flag`,`tab_index`) VALUES (nullif(?, 0),?,?,?,?)";
            default:
                return "UPDATE OR ABORT `TabInfo` SET `tabId` = ?,`tab_name` = ?,`tab_flag` = ?,`tab_home_flag` = ?,`tab_index` = ? WHERE `tabId` = ?";
        }
    }

    /**
     * Every element must be a TabInfo or the cast throws; each row's binds overwrite the last, and
     * an empty array executes nothing but still releases the flag.
     */
    public void update(Object[] entities) {
        final SupportSQLiteStatement stmt = acquire();
        try {
            for (Object item : entities) {
                TabInfo entity = (TabInfo) item;
                stmt.bindLong(1, entity.tabId);
                {
                    String _tmp1 = entity.tabName;
                    if (_tmp1 == null) {
                        stmt.bindNull(2);
                    } else {
                        stmt.bindString(2, _tmp1);
                    }
                }
                {
                    // Booleans are stored as 1 or 0.
                    int _tmp1 = entity.tabFlag ? 1 : 0;
                    stmt.bindLong(3, _tmp1);
                }
                {
                    int _tmp1 = entity.tabHomeFlag ? 1 : 0;
                    stmt.bindLong(4, _tmp1);
                }
                stmt.bindLong(5, entity.tabIndex);
                // WHERE `tabId` = ?
                stmt.bindLong(6, entity.tabId);
                stmt.executeUpdateDelete();
            }
        } finally {
            // Only the holder of the cached statement clears inUse.
            if (stmt == cachedStatement) {
                inUse.set(false);
            }
        }
    }

    /**
     * Binds like update without the WHERE key, so a tabId of 0 reaches nullif and is inserted as
     * NULL.
     */
    public void insert(Object[] entities) {
        final SupportSQLiteStatement stmt = acquire();
        try {
            for (Object item : entities) {
                TabInfo entity = (TabInfo) item;
                stmt.bindLong(1, entity.tabId);
                {
                    String _tmp1 = entity.tabName;
                    if (_tmp1 == null) {
                        stmt.bindNull(2);
                    } else {
                        stmt.bindString(2, _tmp1);
                    }
                }
                {
                    int _tmp1 = entity.tabFlag ? 1 : 0;
                    stmt.bindLong(3, _tmp1);
                }
                {
                    int _tmp1 = entity.tabHomeFlag ? 1 : 0;
                    stmt.bindLong(4, _tmp1);
                }
                stmt.bindLong(5, entity.tabIndex);
                // The returned row id is discarded.
                stmt.executeInsert();
            }
        } finally {
            if (stmt == cachedStatement) {
                inUse.set(false);
            }
        }
    }
}
