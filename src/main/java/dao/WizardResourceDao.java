package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's wizard_resources table; no code in this tree queries it.
 */
public final class WizardResourceDao {
    final RoomDatabase database;

    public WizardResourceDao(RoomDatabase database) {
        this.database = database;
    }
}
