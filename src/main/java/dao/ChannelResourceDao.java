package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's channel_resources table; no code in this tree queries it.
 */
public final class ChannelResourceDao {
    final RoomDatabase database;

    public ChannelResourceDao(RoomDatabase database) {
        this.database = database;
    }
}
