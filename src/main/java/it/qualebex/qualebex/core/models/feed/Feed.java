/*
 * Builds the option lists for the feed's bottom-sheet menu. Each factory returns a new list whose
 * entries pair the text shown with a FeedType, and every list ends with a cancel entry labelled
 * from the platform's string resources.
 */
package it.qualebex.qualebex.core.models.feed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the feed's bottom-sheet menu: the text shown and the action it stands for.
 */
public class Feed {

    /**
     * The actions an entry can stand for; CANCEL is the one that cancel adds to every list built
     * here.
     */
    public enum FeedType {
        FOLLOW, UNFOLLOW, HIDE, BLOCK_USER, REPORT_USER, DELETE_USER, CONFIRM, CANCEL
    }

    public final String title;
    public final FeedType feedType;

    public Feed(final String title, final FeedType feedType) {
        this.title = title;
        this.feedType = feedType;
    }

    public String getTitle() {
        return title;
    }

    public FeedType getFeedType() {
        return feedType;
    }

    /**
     * The menu of a magazine (an author's source): follow or unfollow it, as the like state says,
     * or hide it.
     */
    public static List<Feed> getMagazineTypeItemList(final Activity activity, final boolean likeEnabled) {
        final List<Feed> items = new ArrayList<>();
        // The first entry flips with the like state: true, meaning already followed, offers
        // unfollow, and false offers follow.
        items.add(likeEnabled ? new Feed("Smetti di seguire", FeedType.UNFOLLOW) : new Feed("Segui", FeedType.FOLLOW));
        items.add(new Feed("Non mostrarmi più questi contenuti", FeedType.HIDE));
        items.add(cancel(activity));
        return items;
    }

    /**
     * A two-entry confirmation: OK, taken from the platform's strings, then cancel.
     */
    public static List<Feed> getUserConfirmItemList(final Activity activity) {
        final List<Feed> items = new ArrayList<>();
        items.add(new Feed(activity.getString(android.R.string.ok), FeedType.CONFIRM));
        items.add(cancel(activity));
        return items;
    }

    public static List<Feed> getBlockUserTypeItemList(final Activity activity) {
        final List<Feed> items = new ArrayList<>();
        items.add(new Feed("Blocca utente", FeedType.BLOCK_USER));
        items.add(new Feed("Segnala", FeedType.REPORT_USER));
        items.add(cancel(activity));
        return items;
    }

    public static List<Feed> getDeleteUserItem(final Activity activity) {
        final List<Feed> items = new ArrayList<>();
        items.add(new Feed("Elimina contenuto", FeedType.DELETE_USER));
        items.add(cancel(activity));
        return items;
    }

    /**
     * Every list above calls this, so all menus end with the same cancel label.
     */
    public static Feed cancel(final Activity activity) {
        return new Feed(activity.getString(android.R.string.cancel), FeedType.CANCEL);
    }
}
