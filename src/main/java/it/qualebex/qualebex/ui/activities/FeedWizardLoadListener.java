/*
 * Fills the feed wizard once the feed list loads. Feeds in the Today domain go to one list and the
 * rest to the main list, and the subscribed feeds among the rest decide whether the user has
 * subscriptions. A trailing item is then appended, the adapter receives the list, and
 * RecyclerAnimateOnPreDraw animates the items just before the next draw.
 */
package it.qualebex.qualebex.ui.activities;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;
import java.util.List;

public final class FeedWizardLoadListener extends CoreResponseListener {

    public final FeedWizardActivity activity;

    public FeedWizardLoadListener(FeedWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        List<FeedModel> feeds = (List<FeedModel>) obj;
        // Both lists are replaced with new ones, so a repeated load does not append to earlier
        // results.
        activity.feeds = new ArrayList<>();
        activity.todayFeeds = new ArrayList<>();
        // Cycle feeds and separate domain "Today"
        for (FeedModel model : feeds) {
            if (model.getDomain().equalsIgnoreCase(APICtrl.TODAY_DOMAIN)) {
                activity.todayFeeds.add(model);
            } else {
                activity.feeds.add(model);
                // The subscribed list is cleared and rebuilt from all main feeds after each
                // addition, so at the end it holds each subscribed feed once; with 3 main feeds it
                // is rebuilt 3 times.
                activity.subscribedFeeds.clear();
                // prepare list of subscribed feeds
                for (FeedModel feed : activity.feeds) {
                    if (feed.isSubscribe()) {
                        activity.subscribedFeeds.add(feed);
                    }
                }
            }
        }
        activity.setHasSubscriptions(!activity.subscribedFeeds.isEmpty());

        // The trailing feed is added after the subscription check, so it never counts as a
        // subscription.
        activity.feeds.add(activity.createTrailingFeed());

        activity.feedAdapter.setData(activity.feeds);

        activity.feedRecycler.getViewTreeObserver().addOnPreDrawListener(new RecyclerAnimateOnPreDraw(this));
    }

    @Override
    public void onError(VolleyError error) {
        // Only the message WIZARD_ALREADY_COMPLETED, in any letter case, closes the wizard; any
        // other error leaves it open with its lists unchanged.
        if (error.getMessage() != null && error.getMessage().equalsIgnoreCase("WIZARD_ALREADY_COMPLETED")) {
            activity.finish();
        }
    }
}
