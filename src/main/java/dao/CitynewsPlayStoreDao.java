package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's qualebex_play_store table; no code in this tree queries it.
 */
public final class CitynewsPlayStoreDao {
    final RoomDatabase database;

    public CitynewsPlayStoreDao(RoomDatabase database) {
        this.database = database;
    }
}
