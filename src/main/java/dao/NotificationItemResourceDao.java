package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's notification_items_resources table; no code in this tree queries it.
 */
public final class NotificationItemResourceDao {
    final RoomDatabase database;

    public NotificationItemResourceDao(RoomDatabase database) {
        this.database = database;
    }
}
