package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's subscription_news_resources table; no code in this tree queries it.
 */
public final class SubscriptionNewsResourceDao {
    final RoomDatabase database;

    public SubscriptionNewsResourceDao(RoomDatabase database) {
        this.database = database;
    }
}
