package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's topic_resources table; no code in this tree queries it.
 */
public final class TopicResourceDao {
    final RoomDatabase database;

    public TopicResourceDao(RoomDatabase database) {
        this.database = database;
    }
}
