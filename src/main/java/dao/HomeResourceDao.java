package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's home_resources table; no code in this tree queries it.
 */
public final class HomeResourceDao {
    final RoomDatabase database;

    public HomeResourceDao(RoomDatabase database) {
        this.database = database;
    }
}
