package jp.quatenex.lineantivirus.android.database.roomdatabase;

/**
 * Told when a batch of TabInfo writes has finished.
 */
public interface RoomDatabaseCallback {
    void onCompleted();
}
