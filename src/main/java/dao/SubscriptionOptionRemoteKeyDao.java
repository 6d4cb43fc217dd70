package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's subscription_options_remote_key table; no code in this tree queries it.
 */
public final class SubscriptionOptionRemoteKeyDao {
    final RoomDatabase database;

    public SubscriptionOptionRemoteKeyDao(RoomDatabase database) {
        this.database = database;
    }
}
