package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's latest_items_remote_key table; no code in this tree queries it.
 */
public final class LatestItemsRemoteKeyDao {
    final RoomDatabase database;

    public LatestItemsRemoteKeyDao(RoomDatabase database) {
        this.database = database;
    }
}
