package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's qualebex_play_store_remote_key table; no code in this tree queries it.
 */
public final class CitynewsPlayStoreRemoteKeyDao {
    final RoomDatabase database;

    public CitynewsPlayStoreRemoteKeyDao(RoomDatabase database) {
        this.database = database;
    }
}
