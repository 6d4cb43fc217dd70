package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's explore_remote_key table; no code in this tree queries it.
 */
public final class ExploreRemoteKeyDao {
    final RoomDatabase database;

    public ExploreRemoteKeyDao(RoomDatabase database) {
        this.database = database;
    }
}
