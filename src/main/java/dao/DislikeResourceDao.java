package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's dislike_resources table; no code in this tree queries it.
 */
public final class DislikeResourceDao {
    final RoomDatabase database;

    public DislikeResourceDao(RoomDatabase database) {
        this.database = database;
    }
}
