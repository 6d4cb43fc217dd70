package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's subscription_news_remote_key table; no code in this tree queries it.
 */
public final class SubscriptionNewsRemoteKeyDao {
    final RoomDatabase database;

    public SubscriptionNewsRemoteKeyDao(RoomDatabase database) {
        this.database = database;
    }
}
