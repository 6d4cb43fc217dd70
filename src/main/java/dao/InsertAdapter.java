package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import dbadapter.Rows;

/**
 * The insert adapter of QualeBexDB's hand-built DAOs: INSERT OR REPLACE into the table kind names
 * (18 subscription options, 27 widget resources, 1 dislike remote keys).
 */
public final class InsertAdapter extends EntityInsertionAdapter<Object> {
    private final String[] table;

    public InsertAdapter(RoomDatabase database, int kind) {
        super(database);
        this.table = kind == 18 ? Rows.SUBSCRIPTION_OPTIONS : kind == 27 ? Rows.WIDGET_RESOURCES : Rows.DISLIKE_REMOTE_KEY;
    }

    @Override
    protected String createQuery() {
        return Rows.insert("INSERT OR REPLACE", table);
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        Rows.bind(statement, entity, false);
    }
}
