package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's channel_remote_key table; no code in this tree queries it.
 */
public final class ChannelRemoteKeyDao {
    final RoomDatabase database;

    public ChannelRemoteKeyDao(RoomDatabase database) {
        this.database = database;
    }
}
