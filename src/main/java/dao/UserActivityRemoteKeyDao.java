package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's user_activity_remote_key table; no code in this tree queries it.
 */
public final class UserActivityRemoteKeyDao {
    final RoomDatabase database;

    public UserActivityRemoteKeyDao(RoomDatabase database) {
        this.database = database;
    }
}
