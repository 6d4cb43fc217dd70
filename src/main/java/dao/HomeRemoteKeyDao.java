package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's home_remote_key table; no code in this tree queries it.
 */
public final class HomeRemoteKeyDao {
    final RoomDatabase database;

    public HomeRemoteKeyDao(RoomDatabase database) {
        this.database = database;
    }
}
