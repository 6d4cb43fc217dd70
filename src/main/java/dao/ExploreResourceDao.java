package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's explore_resources table; no code in this tree queries it.
 */
public final class ExploreResourceDao {
    final RoomDatabase database;

    public ExploreResourceDao(RoomDatabase database) {
        this.database = database;
    }
}
