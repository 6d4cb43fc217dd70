package dbadapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import it.qualebex.core.database.model.DislikeRemoteKey;
import it.qualebex.core.database.model.SubscriptionOptionsEntity;
import it.qualebex.core.database.model.WidgetResourceEntity;

import kotlinx.datetime.Instant;

/**
 * The rows the adapters of QualeBexDB's hand-built DAOs write (Room's generated statements and
 * bind code): a table is its name followed by its columns, the first of them the key. A date is
 * stored as epoch milliseconds, a flag as 0 or 1.
 */
public final class Rows {
    public static final String[] SUBSCRIPTION_OPTIONS = {"subscription_options", "name", "title", "label", "disabled", "default"};
    public static final String[] DISLIKE_REMOTE_KEY = {"dislike_resources_remote_key", "id", "baseUrl", "createdAt"};
    public static final String[] WIDGET_RESOURCES = {"widget_resources", "id", "type", "domain", "title", "description",
            "category", "url", "baseUrl", "premium", "headerImageUrl", "headerVideoUrl", "publishDate", "comments", "clicks", "views"};

    private Rows() {
    }

    /** "INSERT OR REPLACE INTO `t` (`a`,`b`) VALUES (?,?)" for the verb "INSERT OR REPLACE". */
    public static String insert(String verb, String[] table) {
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (int i = 1; i < table.length; i++) {
            columns.append(i > 1 ? ",`" : "`").append(table[i]).append('`');
            values.append(i > 1 ? ",?" : "?");
        }
        return verb + " INTO `" + table[0] + "` (" + columns + ") VALUES (" + values + ")";
    }

    /** "UPDATE OR ABORT `t` SET `a` = ?,`b` = ? WHERE `a` = ?": the key is bound once more last. */
    public static String update(String[] table) {
        StringBuilder set = new StringBuilder();
        for (int i = 1; i < table.length; i++) {
            set.append(i > 1 ? ",`" : "`").append(table[i]).append("` = ?");
        }
        return "UPDATE OR ABORT `" + table[0] + "` SET " + set + " WHERE `" + table[1] + "` = ?";
    }

    /** Binds the entity's values from index 1 in column order and, with keyAgain, its key after them. */
    public static void bind(SupportSQLiteStatement statement, Object entity, boolean keyAgain) {
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            bind(statement, i + 1, values[i]);
        }
        if (keyAgain) {
            bind(statement, values.length + 1, values[0]);
        }
    }

    private static Object[] values(Object entity) {
        if (entity instanceof SubscriptionOptionsEntity) {
            SubscriptionOptionsEntity e = (SubscriptionOptionsEntity) entity;
            return new Object[]{e.getName(), e.getTitle(), e.getLabel(), e.getDisabled(), e.getDefault()};
        }
        if (entity instanceof DislikeRemoteKey) {
            DislikeRemoteKey e = (DislikeRemoteKey) entity;
            return new Object[]{e.getId(), e.getBaseUrl(), e.getCreatedAt()};
        }
        WidgetResourceEntity e = (WidgetResourceEntity) entity;
        return new Object[]{e.getId(), e.getType(), e.getDomain(), e.getTitle(), e.getDescription(), e.getCategory(),
                e.getUrl(), e.getBaseUrl(), e.getPremium(), e.getHeaderImageUrl(), e.getHeaderVideoUrl(),
                e.getPublishDate(), e.getComments(), e.getClicks(), e.getViews()};
    }

    private static void bind(SupportSQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof String) {
            statement.bindString(index, (String) value);
        } else if (value instanceof Boolean) {
            statement.bindLong(index, (Boolean) value ? 1 : 0);
        } else if (value instanceof Instant) {
            statement.bindLong(index, ((Instant) value).toEpochMilliseconds());
        } else {
            statement.bindLong(index, ((Number) value).longValue());
        }
    }
}
