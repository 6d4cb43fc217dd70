package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's wizard_resources_remote_key table; no code in this tree queries it.
 */
public final class WizardRemoteKeyDao {
    final RoomDatabase database;

    public WizardRemoteKeyDao(RoomDatabase database) {
        this.database = database;
    }
}
