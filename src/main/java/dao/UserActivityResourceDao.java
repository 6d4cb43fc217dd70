package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's user_activity_resources table; no code in this tree queries it.
 */
public final class UserActivityResourceDao {
    final RoomDatabase database;

    public UserActivityResourceDao(RoomDatabase database) {
        this.database = database;
    }
}
