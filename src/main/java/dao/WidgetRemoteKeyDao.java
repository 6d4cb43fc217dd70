package dao;

import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's widget_resources_remote_key table; no code in this tree queries it.
 */
public final class WidgetRemoteKeyDao {
    final RoomDatabase database;

    public WidgetRemoteKeyDao(RoomDatabase database) {
        this.database = database;
    }
}
