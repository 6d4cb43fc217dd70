/*
 * Dispatches a tap to one of ten actions picked by kind, casting the shared target to the type
 * that kind expects. The actions select form content, step through the feed wizard with analytics,
 * open a profile, forward clicks, reload a list or home page, send an email code and open a
 * notification. State changes such as the wizard step or a notification's read flag live on the
 * target objects, not here. A mismatched target throws ClassCastException.
 */
package app.events2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.activities.UsersListActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.head.HeadItem;
import it.qualebex.qualebex.ui.core.RecyclerFragment;
import it.qualebex.qualebex.ui.feed.holder.FeedPriceHolder;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

import java.util.ArrayList;

/**
 * Kinds 1 to 9 each expect their own target type (kind 0 was a video player's, a library the app does not use). Any higher kind expects a NotificationsHolder.
 */
public final class ViewActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public final void onClick(View view) {
        switch (kind) {
            case 1: {
                NewContentAdapter.ContentFormHolder holder = (NewContentAdapter.ContentFormHolder) target;
                // Setting input type 0, InputType.TYPE_NULL, stops typed input before the holder's
                // listener gets the tag's content type.
                holder.inputField.setInputType(0);
                holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
                break;
            }
            case 2: {
                NewEventAdapter.ContentFormHolder holder = (NewEventAdapter.ContentFormHolder) target;
                holder.inputField.setInputType(0);
                // Unlike kind 1, this always sends POSITION and ignores the item tag.
                holder.listener.onItemSelected(NewContent.ContentType.POSITION);
                break;
            }
            case 3: {
                FeedWizardActivity activity = (FeedWizardActivity) target;
                // The wizard advances when the current step is 2, or when at least one feed is
                // selected; with an empty selection at any other step the tap does nothing.
                if (activity.step == 2 || !activity.selectedFeeds.isEmpty()) {
                    int step = activity.step + 1;
                    activity.step = step;
                    QualeBexWebAnalytics analytics;
                    int action;
                    ArrayList<FeedModel> feeds;
                    // The new step picks the event. Step 1 sends action 47 and step 2 sends 48,
                    // both with the selectedFeeds count; step 3 sends 49 with the extraFeeds
                    // count. Going from 0 to 1 with two feeds selected sends "2", and steps beyond
                    // 3 send nothing.
                    if (step != 1) {
                        if (step != 2) {
                            if (step == 3) {
                                analytics = ((MainAppLauncher) activity.getApplicationContext()).getAnalytics();
                                action = 49;
                                feeds = activity.extraFeeds;
                                analytics.trackEvent(15, action, String.valueOf(feeds.size()));
                            }
                        } else {
                            analytics = ((MainAppLauncher) activity.getApplicationContext()).getAnalytics();
                            action = 48;
                            feeds = activity.selectedFeeds;
                            analytics.trackEvent(15, action, String.valueOf(feeds.size()));
                        }
                    } else {
                        analytics = ((MainAppLauncher) activity.getApplicationContext()).getAnalytics();
                        action = 47;
                        feeds = activity.selectedFeeds;
                        analytics.trackEvent(15, action, String.valueOf(feeds.size()));
                    }
                    // showStep runs after each advance, whether or not an event was sent.
                    activity.showStep();
                }
                break;
            }
            case 4: {
                UsersListActivity.UsersAdapter.UserViewHolder holder = (UsersListActivity.UsersAdapter.UserViewHolder) target;
                PublicProfileActivity.startActivity(holder.itemView.getContext(),
                        holder.adapter.users.get(holder.getAbsoluteAdapterPosition()).getId());
                break;
            }
            case 5: {
                HeadItem item = (HeadItem) target;
                HeadItem.ClickListener listener = item.clickListener;
                // Without a click listener on the item, the tap is ignored.
                if (listener != null) {
                    listener.onClick(item);
                }
                break;
            }
            case 6: {
                RecyclerFragment fragment = (RecyclerFragment) target;
                // Progress is shown first, then page 0 is requested, which restarts the list from
                // its first page.
                fragment.showProgress();
                fragment.getPage(0);
                break;
            }
            case 7:
                ((FeedPriceHolder) target).actionView.callOnClick(); break;
            case 8:
                ((BlockPagerFragment) target).getHome(); break;
            case 9: {
                SignUpWithEmailFragment fragment = ((SignUpWithEmailFragment.SignUpWithEmailAdapter) target).fragment;
                String email = fragment.email;
                // When no email is stored, nothing is sent.
                if (email != null) {
                    fragment.signEventListener.userGeneratedCode(email, SignActivity.SignUpType.EMAIL);
                }
                break;
            }
            default: {
                NotificationsAdapter.NotificationsHolder holder = (NotificationsAdapter.NotificationsHolder) target;
                // The notification at the holder's bound position is marked read and that row is
                // rebound through notifyItemChanged. Only then is its link opened with 9 and the
                // click's context.
                Notification notification = (Notification) holder.adapter.items.get(holder.getBindingAdapterPosition());
                notification.setRead(true);
                holder.adapter.notifyItemChanged(holder.getBindingAdapterPosition());
                ContentActivity.openUrl(notification.getLink(), 9, view.getContext());
                break;
            }
        }
    }

}
