/*
 * Concrete Room database behind QualeBexDB. Each DAO accessor builds its DAO on first call and
 * caches it in a volatile field, using an unlocked read followed by a synchronized re-check so
 * that concurrent first calls share one instance. Room calls createOpenHelper,
 * createInvalidationTracker, getAutoMigrations and the two requirement methods while it builds the
 * database. onSchemaCreate and onSchemaOpen run the builder's callbacks, and onSchemaOpen also
 * hooks the open database into the tracker. clearAllTables empties every table in one transaction
 * and then compacts the file.
 */
package it.qualebex.core.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dbschema.SchemaDelegate;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dbadapter.InsertPart;
import dbadapter.UpdatePart;

import dbmigration.VersionMigration;

import dao.AdvResourceDao;
import dao.ChannelRemoteKeyDao;
import dao.ChannelResourceDao;
import dao.CitynewsPlayStoreDao;
import dao.CitynewsPlayStoreRemoteKeyDao;
import dao.ContentResourceDao;
import dao.DislikeRemoteKeyDao;
import dao.DislikeResourceDao;
import dao.ExploreRemoteKeyDao;
import dao.ExploreResourceDao;
import dao.HomeRemoteKeyDao;
import dao.HomeResourceDao;
import dao.InsertAdapter;
import dao.LatestItemsRemoteKeyDao;
import dao.LatestItemsResourceDao;
import dao.NotificationItemRemoteKeyDao;
import dao.NotificationItemResourceDao;
import dao.SubscriptionNewsRemoteKeyDao;
import dao.SubscriptionNewsResourceDao;
import dao.SubscriptionOptionDao;
import dao.SubscriptionOptionRemoteKeyDao;
import dao.TopicRemoteKeyDao;
import dao.TopicResourceDao;
import dao.UserActivityRemoteKeyDao;
import dao.UserActivityResourceDao;
import dao.WidgetRemoteKeyDao;
import dao.WidgetResourceDao;
import dao.WizardRemoteKeyDao;
import dao.WizardResourceDao;

public final class QualeBexDB_Impl extends QualeBexDB {

    /**
     * One cache slot per DAO, null until its accessor first runs. volatile makes the unlocked read
     * in each accessor see a DAO only after it has been fully assigned. Without it, a thread could
     * skip the lock and read a stale null or, for the DAOs wired field by field, an object whose
     * adapters are not yet visible.
     */
    public volatile UserActivityResourceDao userActivityResourceDao;
    public volatile UserActivityRemoteKeyDao userActivityRemoteKeyDao;
    public volatile SubscriptionOptionDao subscriptionOptionDao;
    public volatile SubscriptionOptionRemoteKeyDao subscriptionOptionRemoteKeyDao;
    public volatile CitynewsPlayStoreDao qualebexPlayStoreDao;
    public volatile CitynewsPlayStoreRemoteKeyDao qualebexPlayStoreRemoteKeyDao;
    public volatile DislikeResourceDao dislikeResourceDao;
    public volatile DislikeRemoteKeyDao dislikeRemoteKeyDao;
    public volatile TopicResourceDao topicResourceDao;
    public volatile TopicRemoteKeyDao topicRemoteKeyDao;
    public volatile NotificationItemResourceDao notificationItemResourceDao;
    public volatile NotificationItemRemoteKeyDao notificationItemRemoteKeyDao;
    public volatile WizardResourceDao wizardResourceDao;
    public volatile WizardRemoteKeyDao wizardRemoteKeyDao;
    public volatile HomeResourceDao homeResourceDao;
    public volatile HomeRemoteKeyDao homeRemoteKeyDao;
    public volatile LatestItemsResourceDao latestItemsResourceDao;
    public volatile LatestItemsRemoteKeyDao latestItemsRemoteKeyDao;
    public volatile AdvResourceDao advResourceDao;
    public volatile ContentResourceDao contentResourceDao;
    public volatile ExploreResourceDao exploreResourceDao;
    public volatile ExploreRemoteKeyDao exploreRemoteKeyDao;
    public volatile ChannelResourceDao channelResourceDao;
    public volatile ChannelRemoteKeyDao channelRemoteKeyDao;
    public volatile SubscriptionNewsResourceDao subscriptionNewsResourceDao;
    public volatile SubscriptionNewsRemoteKeyDao subscriptionNewsRemoteKeyDao;
    public volatile WidgetResourceDao widgetResourceDao;
    public volatile WidgetRemoteKeyDao widgetRemoteKeyDao;

    @Override
    public final LatestItemsRemoteKeyDao latestItemsRemoteKeyDao() {
        LatestItemsRemoteKeyDao dao;
        // Fast path: once the DAO exists, a single volatile read returns it without locking.
        LatestItemsRemoteKeyDao current = this.latestItemsRemoteKeyDao;
        if (current != null) {
            return current;
        }
        // Two threads that both read null queue here. The first creates the DAO; the second finds
        // the field set on the re-check and returns the same instance.
        synchronized (this) {
            // Re-checked under the lock, because another thread may have created the DAO between
            // the unlocked read and this point.
            if (this.latestItemsRemoteKeyDao == null) {
                this.latestItemsRemoteKeyDao = new LatestItemsRemoteKeyDao(this);
            }
            dao = this.latestItemsRemoteKeyDao;
        }
        return dao;
    }

    /**
     * Lazily creates the LatestItemsResourceDao with this database as its constructor argument,
     * and returns the cached one afterwards.
     */
    @Override
    public final LatestItemsResourceDao latestItemsResourceDao() {
        LatestItemsResourceDao dao;
        LatestItemsResourceDao current = this.latestItemsResourceDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.latestItemsResourceDao == null) {
                this.latestItemsResourceDao = new LatestItemsResourceDao(this);
            }
            dao = this.latestItemsResourceDao;
        }
        return dao;
    }

    /**
     * Same double-checked caching for NotificationItemRemoteKeyDao; after the first call the
     * method returns without taking the lock.
     */
    @Override
    public final NotificationItemRemoteKeyDao notificationItemRemoteKeyDao() {
        NotificationItemRemoteKeyDao dao;
        NotificationItemRemoteKeyDao current = this.notificationItemRemoteKeyDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.notificationItemRemoteKeyDao == null) {
                this.notificationItemRemoteKeyDao = new NotificationItemRemoteKeyDao(this);
            }
            dao = this.notificationItemRemoteKeyDao;
        }
        return dao;
    }

    /**
     * Returns the single NotificationItemResourceDao of this instance, built on demand by passing
     * this database to its constructor.
     */
    @Override
    public final NotificationItemResourceDao notificationItemResourceDao() {
        NotificationItemResourceDao dao;
        NotificationItemResourceDao current = this.notificationItemResourceDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.notificationItemResourceDao == null) {
                this.notificationItemResourceDao = new NotificationItemResourceDao(this);
            }
            dao = this.notificationItemResourceDao;
        }
        return dao;
    }

    /**
     * Creates SubscriptionNewsRemoteKeyDao at most once per database instance; concurrent first
     * callers receive the same object.
     */
    @Override
    public final SubscriptionNewsRemoteKeyDao subscriptionNewsRemoteKeyDao() {
        SubscriptionNewsRemoteKeyDao dao;
        SubscriptionNewsRemoteKeyDao current = this.subscriptionNewsRemoteKeyDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.subscriptionNewsRemoteKeyDao == null) {
                this.subscriptionNewsRemoteKeyDao = new SubscriptionNewsRemoteKeyDao(this);
            }
            dao = this.subscriptionNewsRemoteKeyDao;
        }
        return dao;
    }

    /**
     * SubscriptionNewsResourceDao is built on first request and kept in its volatile field for
     * every later call.
     */
    @Override
    public final SubscriptionNewsResourceDao subscriptionNewsResourceDao() {
        SubscriptionNewsResourceDao dao;
        SubscriptionNewsResourceDao current = this.subscriptionNewsResourceDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.subscriptionNewsResourceDao == null) {
                this.subscriptionNewsResourceDao = new SubscriptionNewsResourceDao(this);
            }
            dao = this.subscriptionNewsResourceDao;
        }
        return dao;
    }

    @Override
    public final SubscriptionOptionDao subscriptionOptionDao() {
        SubscriptionOptionDao dao;
        SubscriptionOptionDao current = this.subscriptionOptionDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.subscriptionOptionDao == null) {
                // Unlike most DAOs here, this one is made with a no-argument constructor and wired
                // through its fields: the database, an insert adapter, and an upsert adapter that
                // pairs an insert part with an update part.
                SubscriptionOptionDao impl = new SubscriptionOptionDao();
                impl.database = this;
                impl.insertAdapter = new InsertAdapter(this, 18);
                impl.upsertAdapter = new EntityUpsertionAdapter(new InsertPart(this, 16), new UpdatePart(this, 10));
                // Stored in the shared field only after all three fields are set, so the unlocked
                // read in a later call cannot return a DAO with a missing adapter.
                this.subscriptionOptionDao = impl;
            }
            dao = this.subscriptionOptionDao;
        }
        return dao;
    }

    /**
     * SubscriptionOptionRemoteKeyDao is created through its constructor with this database, unlike
     * subscriptionOptionDao, which is wired field by field.
     */
    @Override
    public final SubscriptionOptionRemoteKeyDao subscriptionOptionRemoteKeyDao() {
        SubscriptionOptionRemoteKeyDao dao;
        SubscriptionOptionRemoteKeyDao current = this.subscriptionOptionRemoteKeyDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.subscriptionOptionRemoteKeyDao == null) {
                this.subscriptionOptionRemoteKeyDao = new SubscriptionOptionRemoteKeyDao(this);
            }
            dao = this.subscriptionOptionRemoteKeyDao;
        }
        return dao;
    }

    /**
     * Returns the cached TopicRemoteKeyDao, creating it under the lock only while the field is
     * still null.
     */
    @Override
    public final TopicRemoteKeyDao topicRemoteKeyDao() {
        TopicRemoteKeyDao dao;
        TopicRemoteKeyDao current = this.topicRemoteKeyDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.topicRemoteKeyDao == null) {
                this.topicRemoteKeyDao = new TopicRemoteKeyDao(this);
            }
            dao = this.topicRemoteKeyDao;
        }
        return dao;
    }

    /**
     * TopicResourceDao follows the same pattern: unlocked read, then lock, re-check and
     * construction with this database.
     */
    @Override
    public final TopicResourceDao topicResourceDao() {
        TopicResourceDao dao;
        TopicResourceDao current = this.topicResourceDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.topicResourceDao == null) {
                this.topicResourceDao = new TopicResourceDao(this);
            }
            dao = this.topicResourceDao;
        }
        return dao;
    }

    /**
     * UserActivityRemoteKeyDao is made once and shared by all callers of this database instance.
     */
    @Override
    public final UserActivityRemoteKeyDao userActivityRemoteKeyDao() {
        UserActivityRemoteKeyDao dao;
        UserActivityRemoteKeyDao current = this.userActivityRemoteKeyDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.userActivityRemoteKeyDao == null) {
                this.userActivityRemoteKeyDao = new UserActivityRemoteKeyDao(this);
            }
            dao = this.userActivityRemoteKeyDao;
        }
        return dao;
    }

    /**
     * Lazily builds UserActivityResourceDao. The value returned is the one read inside the
     * synchronized block, so two racing callers get the same DAO.
     */
    @Override
    public final UserActivityResourceDao userActivityResourceDao() {
        UserActivityResourceDao dao;
        UserActivityResourceDao current = this.userActivityResourceDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.userActivityResourceDao == null) {
                this.userActivityResourceDao = new UserActivityResourceDao(this);
            }
            dao = this.userActivityResourceDao;
        }
        return dao;
    }

    @Override
    public final WidgetRemoteKeyDao widgetRemoteKeyDao() {
        WidgetRemoteKeyDao dao;
        WidgetRemoteKeyDao current = this.widgetRemoteKeyDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.widgetRemoteKeyDao == null) {
                this.widgetRemoteKeyDao = new WidgetRemoteKeyDao(this);
            }
            dao = this.widgetRemoteKeyDao;
        }
        return dao;
    }

    @Override
    public final WidgetResourceDao widgetResourceDao() {
        WidgetResourceDao dao;
        WidgetResourceDao current = this.widgetResourceDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.widgetResourceDao == null) {
                // Wired field by field like subscriptionOptionDao, but here the insert and update
                // parts receive the new DAO as well as the database, and the DAO is stored in the
                // shared field only after wiring.
                WidgetResourceDao impl = new WidgetResourceDao();
                impl.database = this;
                impl.insertAdapter = new InsertAdapter(this, 27);
                impl.upsertAdapter = new EntityUpsertionAdapter(new InsertPart(impl, this), new UpdatePart(impl, this));
                this.widgetResourceDao = impl;
            }
            dao = this.widgetResourceDao;
        }
        return dao;
    }

    /**
     * WizardRemoteKeyDao is cached in its volatile field after the first call, so later calls cost
     * a single field read.
     */
    @Override
    public final WizardRemoteKeyDao wizardRemoteKeyDao() {
        WizardRemoteKeyDao dao;
        WizardRemoteKeyDao current = this.wizardRemoteKeyDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.wizardRemoteKeyDao == null) {
                this.wizardRemoteKeyDao = new WizardRemoteKeyDao(this);
            }
            dao = this.wizardRemoteKeyDao;
        }
        return dao;
    }

    /**
     * Returns the one WizardResourceDao of this database, creating it with this instance on first
     * use.
     */
    @Override
    public final WizardResourceDao wizardResourceDao() {
        WizardResourceDao dao;
        WizardResourceDao current = this.wizardResourceDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.wizardResourceDao == null) {
                this.wizardResourceDao = new WizardResourceDao(this);
            }
            dao = this.wizardResourceDao;
        }
        return dao;
    }

    /**
     * AdvResourceDao is built on first call with this database and reused afterwards.
     */
    @Override
    public final AdvResourceDao advResourceDao() {
        AdvResourceDao dao;
        AdvResourceDao current = this.advResourceDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.advResourceDao == null) {
                this.advResourceDao = new AdvResourceDao(this);
            }
            dao = this.advResourceDao;
        }
        return dao;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // The two empty maps tell the tracker there are no shadow tables and no views to map onto
        // base tables.
        HashMap map = new HashMap(0);
        HashMap map2 = new HashMap(0);
        // Only the 28 tables named here are observed. A query reading a table left off this list
        // would not be told when that table changes, and each name must match the schema's table
        // name exactly.
        return new InvalidationTracker(this, map, map2, "home_resources", "home_remote_key", "latest_items_resources", "latest_items_remote_key", "adv_resources", "content_resources", "explore_resources", "explore_remote_key", "channel_resources", "channel_remote_key", "subscription_news_resources", "subscription_news_remote_key", "widget_resources", "widget_resources_remote_key", "user_activity_resources", "user_activity_remote_key", "subscription_options", "subscription_options_remote_key", "qualebex_play_store", "qualebex_play_store_remote_key", "dislike_resources", "dislike_resources_remote_key", "topic_resources", "topic_resources_remote_key", "notification_items_resources", "notification_items_remote_key", "wizard_resources", "wizard_resources_remote_key");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // RoomOpenHelper drives creation, upgrade and opening of the file through SchemaDelegate,
        // which is handed this database.
        RoomOpenHelper callback = new RoomOpenHelper(config, new SchemaDelegate(this), "20677af803c5dbde23d41222660c0266", "8a4421fd9d2f67aa2cf0c1a10b5ac4b3");
        Context context = config.context;
        String name = config.name;
        // The file name comes from the builder's config; a null name gives an in-memory database.
        SupportSQLiteOpenHelper.Configuration configuration = new SupportSQLiteOpenHelper.Configuration(context, name, callback, false, false);
        // The helper itself is made by the factory held in the config, so the SQLite layer
        // underneath can be swapped through the builder.
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    /**
     * Called by SchemaDelegate after the tables are created: runs the builder's callbacks.
     */
    public final void onSchemaCreate(SupportSQLiteDatabase db) {
        // mCallbacks may be null when the builder registered no callbacks, hence the check.
        if (mCallbacks != null) {
            for (RoomDatabase.Callback callback : mCallbacks) {
                callback.onCreate(db);
            }
        }
    }

    /**
     * Called by SchemaDelegate once the database is open: keeps it, starts tracking its tables and
     * runs the builder's callbacks.
     */
    public final void onSchemaOpen(SupportSQLiteDatabase db) {
        // The database is stored and table tracking starts before the open callbacks run, so a
        // callback already works with a tracked, stored database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
            for (RoomDatabase.Callback callback : mCallbacks) {
                callback.onOpen(db);
            }
        }
    }

    /**
     * Deletes every row of every table in one transaction, then compacts the file.
     */
    @Override
    public final void clearAllTables() {
        // Room throws here when this is called on the main thread, unless main-thread queries were
        // allowed on the builder.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls
            // all the deletes back, so tables are not left half cleared.
            beginTransaction();
            // SchemaDelegate.tables() supplies the names; each is wrapped in backticks so SQLite
            // reads it as an identifier.
            for (String table : SchemaDelegate.tables()) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            // The finally block runs on success and on failure, so the checkpoint and the VACUUM
            // attempt also follow a rollback.
            endTransaction();
            // A full WAL checkpoint moves logged pages into the main file before compaction. Its
            // result row is not needed, so the cursor is closed at once.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so compaction is skipped while an outer
            // transaction is still open, as when this call was nested inside another.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Each entry is a VersionMigration. Room adds the returned migrations to those given to
        // the builder and uses them when it has to upgrade an older file.
        ArrayList list = new ArrayList();
        list.add(new VersionMigration(1, 2, 0));
        list.add(new VersionMigration(2, 3, 1));
        list.add(new VersionMigration(3, 4, 2));
        return list;
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty, so the builder need not supply any AutoMigrationSpec instance.
        return new HashSet();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // Every DAO maps to the same immutable empty list, meaning none of them requires a type
        // converter from the builder.
        List list = Collections.EMPTY_LIST;
        map.put(HomeResourceDao.class, list);
        map.put(HomeRemoteKeyDao.class, list);
        map.put(LatestItemsResourceDao.class, list);
        map.put(LatestItemsRemoteKeyDao.class, list);
        map.put(AdvResourceDao.class, list);
        map.put(ContentResourceDao.class, list);
        map.put(ExploreResourceDao.class, list);
        map.put(ExploreRemoteKeyDao.class, list);
        map.put(ChannelResourceDao.class, list);
        map.put(ChannelRemoteKeyDao.class, list);
        map.put(SubscriptionNewsResourceDao.class, list);
        map.put(SubscriptionNewsRemoteKeyDao.class, list);
        map.put(WidgetResourceDao.class, list);
        map.put(WidgetRemoteKeyDao.class, list);
        map.put(UserActivityResourceDao.class, list);
        map.put(UserActivityRemoteKeyDao.class, list);
        map.put(SubscriptionOptionDao.class, list);
        map.put(SubscriptionOptionRemoteKeyDao.class, list);
        map.put(CitynewsPlayStoreDao.class, list);
        map.put(CitynewsPlayStoreRemoteKeyDao.class, list);
        map.put(DislikeResourceDao.class, list);
        map.put(DislikeRemoteKeyDao.class, list);
        map.put(TopicResourceDao.class, list);
        map.put(TopicRemoteKeyDao.class, list);
        map.put(NotificationItemResourceDao.class, list);
        map.put(NotificationItemRemoteKeyDao.class, list);
        map.put(WizardResourceDao.class, list);
        map.put(WizardRemoteKeyDao.class, list);
        return map;
    }

    /**
     * ChannelRemoteKeyDao is created once under the lock and then read from its volatile field
     * without locking.
     */
    @Override
    public final ChannelRemoteKeyDao channelRemoteKeyDao() {
        ChannelRemoteKeyDao dao;
        ChannelRemoteKeyDao current = this.channelRemoteKeyDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.channelRemoteKeyDao == null) {
                this.channelRemoteKeyDao = new ChannelRemoteKeyDao(this);
            }
            dao = this.channelRemoteKeyDao;
        }
        return dao;
    }

    /**
     * Returns the shared ChannelResourceDao, constructing it with this database only when the
     * field is still null after the re-check.
     */
    @Override
    public final ChannelResourceDao channelResourceDao() {
        ChannelResourceDao dao;
        ChannelResourceDao current = this.channelResourceDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.channelResourceDao == null) {
                this.channelResourceDao = new ChannelResourceDao(this);
            }
            dao = this.channelResourceDao;
        }
        return dao;
    }

    /**
     * The accessor qualebexPlayStoreDao returns a CitynewsPlayStoreDao, cached in the field of the
     * same name after its first construction.
     */
    @Override
    public final CitynewsPlayStoreDao qualebexPlayStoreDao() {
        CitynewsPlayStoreDao dao;
        CitynewsPlayStoreDao current = this.qualebexPlayStoreDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.qualebexPlayStoreDao == null) {
                this.qualebexPlayStoreDao = new CitynewsPlayStoreDao(this);
            }
            dao = this.qualebexPlayStoreDao;
        }
        return dao;
    }

    /**
     * Likewise caches the CitynewsPlayStoreRemoteKeyDao in the field
     * qualebexPlayStoreRemoteKeyDao.
     */
    @Override
    public final CitynewsPlayStoreRemoteKeyDao qualebexPlayStoreRemoteKeyDao() {
        CitynewsPlayStoreRemoteKeyDao dao;
        CitynewsPlayStoreRemoteKeyDao current = this.qualebexPlayStoreRemoteKeyDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.qualebexPlayStoreRemoteKeyDao == null) {
                this.qualebexPlayStoreRemoteKeyDao = new CitynewsPlayStoreRemoteKeyDao(this);
            }
            dao = this.qualebexPlayStoreRemoteKeyDao;
        }
        return dao;
    }

    /**
     * ContentResourceDao is made on first call with this database and returned from the cache
     * afterwards.
     */
    @Override
    public final ContentResourceDao contentResourceDao() {
        ContentResourceDao dao;
        ContentResourceDao current = this.contentResourceDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.contentResourceDao == null) {
                this.contentResourceDao = new ContentResourceDao(this);
            }
            dao = this.contentResourceDao;
        }
        return dao;
    }

    @Override
    public final DislikeRemoteKeyDao dislikeRemoteKeyDao() {
        DislikeRemoteKeyDao dao;
        DislikeRemoteKeyDao current = this.dislikeRemoteKeyDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.dislikeRemoteKeyDao == null) {
                // Also wired field by field, and stored in the shared field last so that no caller
                // sees it before its adapters are set.
                DislikeRemoteKeyDao impl = new DislikeRemoteKeyDao();
                impl.database = this;
                impl.insertAdapter = new InsertAdapter(this, 1);
                impl.upsertAdapter = new EntityUpsertionAdapter(new InsertPart(this, 10), new UpdatePart(this, 4));
                this.dislikeRemoteKeyDao = impl;
            }
            dao = this.dislikeRemoteKeyDao;
        }
        return dao;
    }

    /**
     * DislikeResourceDao, unlike its remote-key partner, is built through its constructor with
     * this database.
     */
    @Override
    public final DislikeResourceDao dislikeResourceDao() {
        DislikeResourceDao dao;
        DislikeResourceDao current = this.dislikeResourceDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.dislikeResourceDao == null) {
                this.dislikeResourceDao = new DislikeResourceDao(this);
            }
            dao = this.dislikeResourceDao;
        }
        return dao;
    }

    /**
     * ExploreRemoteKeyDao is created at most once per instance and shared across threads.
     */
    @Override
    public final ExploreRemoteKeyDao exploreRemoteKeyDao() {
        ExploreRemoteKeyDao dao;
        ExploreRemoteKeyDao current = this.exploreRemoteKeyDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.exploreRemoteKeyDao == null) {
                this.exploreRemoteKeyDao = new ExploreRemoteKeyDao(this);
            }
            dao = this.exploreRemoteKeyDao;
        }
        return dao;
    }

    /**
     * Returns the cached ExploreResourceDao, building it under the lock on first use.
     */
    @Override
    public final ExploreResourceDao exploreResourceDao() {
        ExploreResourceDao dao;
        ExploreResourceDao current = this.exploreResourceDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.exploreResourceDao == null) {
                this.exploreResourceDao = new ExploreResourceDao(this);
            }
            dao = this.exploreResourceDao;
        }
        return dao;
    }

    /**
     * HomeResourceDao is constructed with this database on first call; later calls return it
     * without locking.
     */
    @Override
    public final HomeResourceDao homeResourceDao() {
        HomeResourceDao dao;
        HomeResourceDao current = this.homeResourceDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.homeResourceDao == null) {
                this.homeResourceDao = new HomeResourceDao(this);
            }
            dao = this.homeResourceDao;
        }
        return dao;
    }

    /**
     * HomeRemoteKeyDao follows the same lazy, double-checked creation as every other accessor in
     * this class.
     */
    @Override
    public final HomeRemoteKeyDao homeRemoteKeyDao() {
        HomeRemoteKeyDao dao;
        HomeRemoteKeyDao current = this.homeRemoteKeyDao;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.homeRemoteKeyDao == null) {
                this.homeRemoteKeyDao = new HomeRemoteKeyDao(this);
            }
            dao = this.homeRemoteKeyDao;
        }
        return dao;
    }
}
