package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's widget_resources table, put together by QualeBexDB_Impl; no code in this tree queries it.
 */
public final class WidgetResourceDao {
    public RoomDatabase database;
    public EntityInsertionAdapter<Object> insertAdapter;
    public EntityUpsertionAdapter<Object> upsertAdapter;
}
