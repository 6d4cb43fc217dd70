package dbadapter;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import dao.WidgetResourceDao;

/**
 * The update half of an upsert: rewrites the stored row with the entity's key. kind 10 updates
 * subscription options, kind 4 dislike remote keys; the widget DAO passes itself.
 */
public final class UpdatePart extends EntityDeletionOrUpdateAdapter<Object> {
    private final String[] table;

    public UpdatePart(RoomDatabase database, int kind) {
        super(database);
        this.table = kind == 10 ? Rows.SUBSCRIPTION_OPTIONS : Rows.DISLIKE_REMOTE_KEY;
    }

    public UpdatePart(WidgetResourceDao dao, RoomDatabase database) {
        super(database);
        this.table = Rows.WIDGET_RESOURCES;
    }

    @Override
    protected String createQuery() {
        return Rows.update(table);
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        Rows.bind(statement, entity, true);
    }
}
