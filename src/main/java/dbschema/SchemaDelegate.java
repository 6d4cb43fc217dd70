/*
 * Keeps the whole schema as one ordered array of SQL statements, and everything else is derived
 * from it. tables() extracts the table names, create runs every statement, and drop removes every
 * named table. Room's create and drop callbacks call these static helpers, and VersionMigration
 * calls them directly to rebuild after an upgrade. The open and create hooks only forward to the
 * database implementation. Validation checks that the tables exist by name and nothing more.
 */
package dbschema;

import android.database.Cursor;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import it.qualebex.core.database.QualeBexDB_Impl;

import java.util.ArrayList;
import java.util.List;

/**
 * The schema of QualeBexDB version 4 (the delegate Room's RoomOpenHelper calls): the 28 tables of
 * its table tracker with the indices of their entities. Columns follow the entities' fields: text
 * for strings and for values kept as JSON, integers for numbers, flags (0 or 1) and dates (epoch
 * milliseconds). The two remote-key tables without an entity have the id and createdAt of the
 * other remote keys.
 */
public final class SchemaDelegate extends RoomOpenHelper.Delegate {
    /**
     * Each index statement follows the table it indexes, because CREATE INDEX fails on a table
     * that does not exist yet. tables() keeps only entries starting with "CREATE TABLE", so index
     * lines never become table names. A table added here is at once created, dropped and
     * validated. Names such as `index`, `default` and `read` are SQL keywords, so the backticks
     * around every name are needed. IF NOT EXISTS lets the array run again over tables that
     * already exist.
     */
    private static final String[] CREATE = {
            "CREATE TABLE IF NOT EXISTS `home_resources` (`id` TEXT NOT NULL, `index` INTEGER NOT NULL, `page` INTEGER NOT NULL, `type` TEXT NOT NULL, `domain` TEXT, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `category` TEXT, `model` TEXT, `data` TEXT, `tags` TEXT, `blog` TEXT, `event` TEXT, `objectData` TEXT, `objectTitle` TEXT, `subjectTitle` TEXT, `action` TEXT, `channels` TEXT, `url` TEXT, `baseUrl` TEXT NOT NULL, `premium` INTEGER NOT NULL, `isToday` INTEGER, `items` INTEGER NOT NULL, `headerImageUrl` TEXT, `headerVideoUrl` TEXT, `publishDate` INTEGER, `comments` INTEGER, `clicks` INTEGER, `views` INTEGER, `advType` TEXT, `impression` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `home_remote_key` (`newsId` TEXT NOT NULL, `baseUrl` TEXT NOT NULL, `prevKey` INTEGER, `currentPage` INTEGER NOT NULL, `nextKey` INTEGER, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`newsId`))",
            "CREATE TABLE IF NOT EXISTS `latest_items_resources` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `page` INTEGER NOT NULL, `domain` TEXT, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `category` TEXT, `url` TEXT, `baseUrl` TEXT NOT NULL, `premium` INTEGER NOT NULL, `model` TEXT, `headerImageUrl` TEXT, `headerVideoUrl` TEXT, `publishDate` INTEGER, `comments` INTEGER, `clicks` INTEGER, `views` INTEGER, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `latest_items_remote_key` (`newsId` TEXT NOT NULL, `prevKey` INTEGER, `currentPage` INTEGER NOT NULL, `nextKey` INTEGER, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`newsId`))",
            "CREATE TABLE IF NOT EXISTS `adv_resources` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `page` INTEGER NOT NULL, `contentId` TEXT, `placement` INTEGER, `render` INTEGER, `preload` INTEGER, `lock` INTEGER, `filled` INTEGER, `baseUrl` TEXT NOT NULL, `size` TEXT, `type` TEXT, `data` TEXT, `impression` TEXT, `html` TEXT, `section` TEXT, `channel` TEXT)",
            "CREATE TABLE IF NOT EXISTS `content_resources` (`id` TEXT NOT NULL, `domain` TEXT, `type` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `category` TEXT NOT NULL, `content` TEXT, `url` TEXT, `baseUrl` TEXT NOT NULL, `isToday` INTEGER, `premium` INTEGER NOT NULL, `headerImageUrl` TEXT, `headerVideoUrl` TEXT, `publishDate` INTEGER, `comments` INTEGER, `clicks` INTEGER, `views` INTEGER, `author` TEXT, `model` TEXT, `user` TEXT, `attributes` TEXT, `related` TEXT, `relatedItems` TEXT, `createdAt` INTEGER NOT NULL, `jsonObject` TEXT, PRIMARY KEY(`id`))",
            "CREATE INDEX IF NOT EXISTS `index_content_resources_isToday` ON `content_resources` (`isToday`)",
            "CREATE INDEX IF NOT EXISTS `index_content_resources_domain` ON `content_resources` (`domain`)",
            "CREATE INDEX IF NOT EXISTS `index_content_resources_premium` ON `content_resources` (`premium`)",
            "CREATE INDEX IF NOT EXISTS `index_content_resources_category` ON `content_resources` (`category`)",
            "CREATE TABLE IF NOT EXISTS `explore_resources` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `title` TEXT NOT NULL, `image` TEXT, `channel` TEXT NOT NULL, `api` TEXT, `premium` INTEGER NOT NULL, `loginRequired` INTEGER, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `explore_remote_key` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createdAt` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `channel_resources` (`id` TEXT NOT NULL, `index` INTEGER NOT NULL, `page` INTEGER NOT NULL, `type` TEXT NOT NULL, `api` TEXT, `domain` TEXT, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `category` TEXT, `data` TEXT, `channels` TEXT, `url` TEXT, `baseUrl` TEXT NOT NULL, `premium` INTEGER NOT NULL, `model` TEXT, `isToday` INTEGER, `items` INTEGER NOT NULL, `headerImageUrl` TEXT, `headerVideoUrl` TEXT, `publishDate` INTEGER, `comments` INTEGER, `clicks` INTEGER, `views` INTEGER, `advType` TEXT, `impression` TEXT, `attributes` TEXT, `user` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `channel_remote_key` (`newsId` TEXT NOT NULL, `baseUrl` TEXT NOT NULL, `channel` TEXT NOT NULL, `prevKey` INTEGER, `currentPage` INTEGER NOT NULL, `nextKey` INTEGER, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`newsId`))",
            "CREATE TABLE IF NOT EXISTS `subscription_news_resources` (`id` TEXT NOT NULL, `page` INTEGER NOT NULL, `objectId` TEXT NOT NULL, `type` TEXT NOT NULL, `domain` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `label` TEXT NOT NULL, `content` TEXT NOT NULL, `action` TEXT NOT NULL, `data` TEXT, `sort` TEXT NOT NULL, `url` TEXT, `baseUrl` TEXT NOT NULL, `premium` INTEGER NOT NULL, `headerImageUrl` TEXT, `headerVideoUrl` TEXT, `user` TEXT, `sourceUser` TEXT, `publishDate` INTEGER, `reactions` INTEGER, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `subscription_news_remote_key` (`newsId` TEXT NOT NULL, `sort` TEXT NOT NULL, `prevKey` INTEGER, `currentPage` INTEGER NOT NULL, `nextKey` INTEGER, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`newsId`))",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_subscription_news_remote_key_newsId` ON `subscription_news_remote_key` (`newsId`)",
            "CREATE TABLE IF NOT EXISTS `widget_resources` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `domain` TEXT, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `category` TEXT, `url` TEXT, `baseUrl` TEXT NOT NULL, `premium` INTEGER NOT NULL, `headerImageUrl` TEXT, `headerVideoUrl` TEXT, `publishDate` INTEGER, `comments` INTEGER, `clicks` INTEGER, `views` INTEGER, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `widget_resources_remote_key` (`id` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `user_activity_resources` (`id` TEXT NOT NULL, `userId` TEXT, `api` TEXT NOT NULL, `domain` TEXT, `title` TEXT NOT NULL, `content` TEXT, `author` TEXT, `domainAuthor` INTEGER NOT NULL, `authName` TEXT, `premium` INTEGER NOT NULL, `model` TEXT, `user` TEXT, `headerImageUrl` TEXT, `headerVideoUrl` TEXT, `publishDate` INTEGER, `item` TEXT, `attributes` TEXT, `comments` INTEGER, `flag` INTEGER NOT NULL, `url` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `user_activity_remote_key` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `subscription_options` (`name` TEXT NOT NULL, `title` TEXT NOT NULL, `label` TEXT NOT NULL, `disabled` INTEGER NOT NULL, `default` INTEGER NOT NULL, PRIMARY KEY(`name`))",
            "CREATE TABLE IF NOT EXISTS `subscription_options_remote_key` (`id` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `qualebex_play_store` (`id` TEXT NOT NULL, `link` TEXT, `msisdn` TEXT, `brand` TEXT, `store` TEXT, `dossier` INTEGER, PRIMARY KEY(`id`))",
            "CREATE INDEX IF NOT EXISTS `index_qualebex_play_store_link` ON `qualebex_play_store` (`link`)",
            "CREATE INDEX IF NOT EXISTS `index_qualebex_play_store_store` ON `qualebex_play_store` (`store`)",
            "CREATE INDEX IF NOT EXISTS `index_qualebex_play_store_brand` ON `qualebex_play_store` (`brand`)",
            "CREATE TABLE IF NOT EXISTS `qualebex_play_store_remote_key` (`id` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `dislike_resources` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `baseUrl` TEXT NOT NULL, `objectId` TEXT NOT NULL, `type` TEXT NOT NULL, `domain` TEXT NOT NULL, `data` TEXT)",
            "CREATE TABLE IF NOT EXISTS `dislike_resources_remote_key` (`id` TEXT NOT NULL, `baseUrl` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `topic_resources` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `domain` TEXT, `baseUrl` TEXT NOT NULL, `objectId` TEXT NOT NULL, `title` TEXT NOT NULL, `disliked` INTEGER NOT NULL, `subscribed` INTEGER NOT NULL, `notSubscriptable` INTEGER NOT NULL, `notDislikable` INTEGER NOT NULL, `readOnly` INTEGER NOT NULL, `data` TEXT)",
            "CREATE TABLE IF NOT EXISTS `topic_resources_remote_key` (`id` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `notification_items_resources` (`id` TEXT NOT NULL, `objectId` TEXT NOT NULL, `index` INTEGER NOT NULL, `page` INTEGER NOT NULL, `type` TEXT NOT NULL, `domain` TEXT, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `category` TEXT, `content` TEXT, `url` TEXT, `baseUrl` TEXT NOT NULL, `premium` INTEGER NOT NULL, `user` TEXT, `headerImageUrl` TEXT, `headerVideoUrl` TEXT, `publishDate` INTEGER, `comments` INTEGER, `clicks` INTEGER, `views` INTEGER, `read` INTEGER NOT NULL, `mark` INTEGER, `action` TEXT, `destination` TEXT, PRIMARY KEY(`objectId`, `baseUrl`))",
            "CREATE TABLE IF NOT EXISTS `notification_items_remote_key` (`newsId` TEXT NOT NULL, `prevKey` INTEGER, `currentPage` INTEGER NOT NULL, `nextKey` INTEGER, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`newsId`))",
            "CREATE TABLE IF NOT EXISTS `wizard_resources` (`id` TEXT NOT NULL, `type` TEXT, `domain` TEXT, `baseUrl` TEXT NOT NULL, `title` TEXT NOT NULL, `disliked` INTEGER NOT NULL, `subscribed` INTEGER NOT NULL, `notSubscriptable` INTEGER NOT NULL, `notDislikable` INTEGER NOT NULL, `readOnly` INTEGER NOT NULL, `children` TEXT, `data` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `wizard_resources_remote_key` (`id` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))"
    };

    /**
     * Receives the onCreate and onOpen callbacks.
     */
    private final QualeBexDB_Impl database;

    public SchemaDelegate(QualeBexDB_Impl database) {
        // 4 is the version this delegate is built for, which is also where the migration chain
        // ends (3 to 4).
        super(4);
        this.database = database;
    }

    /** The schema's table names, in the order they are created. */
    public static List<String> tables() {
        // A new list is built on every call; no copy is cached.
        List<String> tables = new ArrayList<>();
        for (String sql : CREATE) {
            if (sql.startsWith("CREATE TABLE")) {
                // split("`")[1] is the text between the first two backticks. "CREATE TABLE IF NOT
                // EXISTS `home_resources` (…" splits into "CREATE TABLE IF NOT EXISTS ",
                // "home_resources", " (" and so on, so index 1 is home_resources. A CREATE TABLE
                // line without backticks would throw ArrayIndexOutOfBoundsException.
                tables.add(sql.split("`")[1]);
            }
        }
        // For the current array this is 28 names, from home_resources to
        // wizard_resources_remote_key.
        return tables;
    }

    /**
     * Statements run in array order, which puts every table before its indices. This method opens
     * no transaction of its own. Because of IF NOT EXISTS, existing tables and their rows are left
     * as they are, so calling it after drop gives empty tables, and calling it alone only fills
     * gaps.
     */
    public static void create(SupportSQLiteDatabase db) {
        for (String sql : CREATE) {
            db.execSQL(sql);
        }
    }

    /**
     * Only tables named in CREATE are dropped. SQLite removes a table's indices along with it, so
     * those need no statements of their own. Tables not listed in the array are left in place. IF
     * EXISTS lets this run over a database that is only partly built.
     */
    public static void drop(SupportSQLiteDatabase db) {
        for (String table : tables()) {
            db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
    }

    /**
     * Room calls this for a new database file. It runs the same statements a migration does after
     * its drop.
     */
    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        create(db);
    }

    /**
     * Room calls this when it wipes the schema; the same drop a migration performs.
     */
    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        drop(db);
    }

    /**
     * Forwards to QualeBexDB_Impl; the work done on creation lives there.
     */
    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        database.onSchemaCreate(db);
    }

    /**
     * Forwards to QualeBexDB_Impl on every open, after creation or migration.
     */
    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        database.onSchemaOpen(db);
    }

    /** Valid when every table of the schema exists; otherwise names the first one missing. */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Only existence by name in sqlite_master is checked, in creation order. Columns, types,
        // keys and indices are not compared, so a table whose column set differs from CREATE still
        // passes. The name is bound as a query argument. Each cursor is closed by
        // try-with-resources before the next table is checked.
        for (String table : tables()) {
            try (Cursor cursor = db.query("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new Object[]{table})) {
                if (!cursor.moveToFirst()) {
                    // Stops at the first gap. If only widget_resources is missing, the result is
                    // (false, "widget_resources: table missing"). Tables later in the list are not
                    // checked.
                    return new RoomOpenHelper.ValidationResult(false, table + ": table missing");
                }
            }
        }
        // Reached only when all 28 tables exist; the message is null.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
