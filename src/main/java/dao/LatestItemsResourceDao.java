package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's latest_items_resources table; no code in this tree queries it.
 */
public final class LatestItemsResourceDao {
    final RoomDatabase database;

    public LatestItemsResourceDao(RoomDatabase database) {
        this.database = database;
    }
}
