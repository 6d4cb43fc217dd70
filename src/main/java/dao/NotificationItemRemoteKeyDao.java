package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's notification_items_remote_key table; no code in this tree queries it.
 */
public final class NotificationItemRemoteKeyDao {
    final RoomDatabase database;

    public NotificationItemRemoteKeyDao(RoomDatabase database) {
        this.database = database;
    }
}
