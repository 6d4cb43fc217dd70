package dbadapter;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import dao.WidgetResourceDao;

/**
 * The insert half of an upsert: a plain INSERT, which fails on a stored key so that the update half
 * runs. kind 16 writes subscription options, kind 10 dislike remote keys; the widget DAO passes
 * itself (in Room's code its adapters use the DAO's type converters).
 */
public final class InsertPart extends EntityInsertionAdapter<Object> {
    private final String[] table;

    public InsertPart(RoomDatabase database, int kind) {
        super(database);
        this.table = kind == 16 ? Rows.SUBSCRIPTION_OPTIONS : Rows.DISLIKE_REMOTE_KEY;
    }

    public InsertPart(WidgetResourceDao dao, RoomDatabase database) {
        super(database);
        this.table = Rows.WIDGET_RESOURCES;
    }

    @Override
    protected String createQuery() {
        return Rows.insert("INSERT", table);
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        Rows.bind(statement, entity, false);
    }
}
