package it.qualebex.core.database;

import androidx.room.RoomDatabase;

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

/**
 * Database with one accessor per DAO. Most resource DAOs have a matching remote-key DAO.
 * AdvResourceDao and ContentResourceDao have none, and SubscriptionOptionDao pairs with
 * SubscriptionOptionRemoteKeyDao. QualeBexDB_Impl creates each DAO once and then returns the
 * cached one, so callers may call these as often as they like. A new DAO needs an accessor here, a
 * table name in the table tracker and an entry in getRequiredTypeConverters.
 */
public abstract class QualeBexDB extends RoomDatabase {
    public abstract HomeRemoteKeyDao homeRemoteKeyDao();

    public abstract HomeResourceDao homeResourceDao();

    public abstract LatestItemsRemoteKeyDao latestItemsRemoteKeyDao();

    public abstract LatestItemsResourceDao latestItemsResourceDao();

    public abstract NotificationItemRemoteKeyDao notificationItemRemoteKeyDao();

    public abstract NotificationItemResourceDao notificationItemResourceDao();

    public abstract SubscriptionNewsRemoteKeyDao subscriptionNewsRemoteKeyDao();

    public abstract SubscriptionNewsResourceDao subscriptionNewsResourceDao();

    public abstract SubscriptionOptionDao subscriptionOptionDao();

    public abstract SubscriptionOptionRemoteKeyDao subscriptionOptionRemoteKeyDao();

    public abstract TopicRemoteKeyDao topicRemoteKeyDao();

    public abstract TopicResourceDao topicResourceDao();

    public abstract UserActivityRemoteKeyDao userActivityRemoteKeyDao();

    public abstract UserActivityResourceDao userActivityResourceDao();

    public abstract WidgetRemoteKeyDao widgetRemoteKeyDao();

    public abstract WidgetResourceDao widgetResourceDao();

    public abstract WizardRemoteKeyDao wizardRemoteKeyDao();

    public abstract WizardResourceDao wizardResourceDao();

    public abstract AdvResourceDao advResourceDao();

    public abstract ChannelRemoteKeyDao channelRemoteKeyDao();

    public abstract ChannelResourceDao channelResourceDao();

    public abstract CitynewsPlayStoreDao qualebexPlayStoreDao();

    public abstract CitynewsPlayStoreRemoteKeyDao qualebexPlayStoreRemoteKeyDao();

    public abstract ContentResourceDao contentResourceDao();

    public abstract DislikeRemoteKeyDao dislikeRemoteKeyDao();

    public abstract DislikeResourceDao dislikeResourceDao();

    public abstract ExploreRemoteKeyDao exploreRemoteKeyDao();

    public abstract ExploreResourceDao exploreResourceDao();
}
