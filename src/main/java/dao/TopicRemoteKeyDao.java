package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's topic_resources_remote_key table; no code in this tree queries it.
 */
public final class TopicRemoteKeyDao {
    final RoomDatabase database;

    public TopicRemoteKeyDao(RoomDatabase database) {
        this.database = database;
    }
}
