package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;

/**
 * DAO of QualeBexDB's dislike_resources_remote_key table, put together by QualeBexDB_Impl; no code in this tree queries it.
 */
public final class DislikeRemoteKeyDao {
    public RoomDatabase database;
    public EntityInsertionAdapter<Object> insertAdapter;
    public EntityUpsertionAdapter<Object> upsertAdapter;
}
