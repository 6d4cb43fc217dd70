/*
 * Click listener that pairs a view holder with one extra object and, by action index, focuses a
 * form's description field and shows the keyboard, or toggles following a tag, or opens a feed's
 * content, or opens the profile behind a notification. holder and data must have the types the
 * chosen case casts to.
 */
package app.listeners2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.tags.TagsAdapter;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

/** Click listener for a view holder that runs one of several actions, chosen by {@code action}. */
public final class HolderClickListener implements View.OnClickListener {
    /**
     * 0 to 3 are explicit cases; every other value takes the notification branch.
     */
    public final int action;
    public final RecyclerView.ViewHolder holder;
    /**
     * Its expected type depends on action: a form listener for 0 and 1, a FeedModel for 2 and 3,
     * and a View for the default case.
     */
    public final Object data;

    public HolderClickListener(RecyclerView.ViewHolder holder, Object data, int action) {
        this.action = action;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View v) {

        switch (action) {

            case 0: {
                NewContentAdapter.ContentDescHolder descHolder = (NewContentAdapter.ContentDescHolder) holder;
                NewContentAdapter.NewContentFormListener listener = (NewContentAdapter.NewContentFormListener) data;
                descHolder.descriptionInput.requestFocus();
                listener.onShowKeyboard();
                return;
            }

            case 1: {
                NewEventAdapter.ContentDescHolder descHolder = (NewEventAdapter.ContentDescHolder) holder;
                NewEventAdapter.NewEventFormListener listener = (NewEventAdapter.NewEventFormListener) data;
                descHolder.descriptionInput.requestFocus();
                listener.onShowKeyboard();
                return;
            }

            case 2: {
                TagsAdapter.TagHolder tagHolder = (TagsAdapter.TagHolder) holder;
                FeedModel feed = (FeedModel) data;
                // Logged-out users are sent to the sign screen instead of toggling follow.
                if (tagHolder.loggedIn) {
                    // When the follow button is hidden the click does nothing.
                    if (tagHolder.followButton.getVisibility() == View.VISIBLE) {
                        // updateFollow receives the state before the toggle. isFollowing is
                        // flipped only at the end, after the listener has run.
                        tagHolder.updateFollow(tagHolder.isFollowing);
                        TagsAdapter.OnTagClickListener listener = tagHolder.listener;
                        if (listener != null) {
                            listener.onFollow(feed);
                            // The model's subscribe flag changes only when a listener is set,
                            // whereas isFollowing below flips either way.
                            feed.setIsSubscribe(!feed.isSubscribe());
                        }
                        // XOR with true inverts the flag, so false becomes true and true becomes
                        // false.
                        tagHolder.isFollowing ^= true;
                    }
                } else {
                    SignActivity.openSign(tagHolder.itemView.getContext(), false, false);
                }
                return;
            }

            case 3: {
                FeedHolder feedHolder = (FeedHolder) holder;
                FeedModel feed = (FeedModel) data;
                // Passes the feed's action, model, content domain, content id and the feed's own
                // id. getContentId() must be non-null here.
                feedHolder.listener.onShowContent(feed.getFeedAction(), feed.getFeedModel(),
                        feed.getContentId().getDomain(), feed.getContentId().getId(), feed.getId());
                return;
            }

            default: {
                NotificationsAdapter.NotificationsHolder notificationsHolder =
                        (NotificationsAdapter.NotificationsHolder) holder;
                View targetView = (View) data;
                // The notification is looked up at the holder's current binding position in the
                // adapter's items, so that position must be valid when the click arrives. The
                // profile opened is that notification's source user.
                PublicProfileActivity.startActivity(targetView.getContext(),
                        ((Notification) notificationsHolder.adapter.items
                                .get(notificationsHolder.getBindingAdapterPosition())).getSourceUserId());
                return;
            }
        }
    }
}
