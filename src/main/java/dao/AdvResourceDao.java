package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's adv_resources table; no code in this tree queries it.
 */
public final class AdvResourceDao {
    final RoomDatabase database;

    public AdvResourceDao(RoomDatabase database) {
        this.database = database;
    }
}
