package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's content_resources table; no code in this tree queries it.
 */
public final class ContentResourceDao {
    final RoomDatabase database;

    public ContentResourceDao(RoomDatabase database) {
        this.database = database;
    }
}
