/*
 * Handles a row click in one of four ways, chosen by the case index. Index 0 opens the second
 * channel of a list after setting its base URL, and 1 toggles whether a dislike is ignored. Index
 * 2 opens the top menu of a profile comment, and any other index opens the public profile of the
 * user behind a notification. Each case casts the stored holder and payload to its own types, so
 * the index fixed at construction decides which pair is valid.
 */
package app.listeners3;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.dataHolder.ChannelArticleHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

import java.util.List;

public final class DislikeClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final Object payload;
    // Selects which click action this listener performs
    public final int caseIndex;

    public DislikeClickListener(RecyclerView.ViewHolder viewHolder, Object obj, int i) {
        this.caseIndex = i;
        this.holder = viewHolder;
        this.payload = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                ChannelArticleHolder channelArticleHolder = (ChannelArticleHolder) this.holder;
                List list = (List) this.payload;
                ((Channel) list.get(1)).setBaseUrl(((Channel) list.get(1)).getContentUrl().getApiBaseURL());
                channelArticleHolder.listener.onChannelClick((Channel) list.get(1));
                return;
            case 1:
                EditDislikeHolder editDislikeHolder = (EditDislikeHolder) this.holder;
                DislikeAdapter.DislikeRow dislikeRow = (DislikeAdapter.DislikeRow) this.payload;
                // Clicks while the action view is hidden do nothing.
                if (editDislikeHolder.actionView.getVisibility() == View.VISIBLE) {
                    // updateIgnored gets the pre-toggle value while the listener is told the new
                    // one. With ignored false, updateIgnored(false) runs, then
                    // onDisableDislike(dislike, true), and ignored becomes true. The flag flips
                    // even without a listener.
                    editDislikeHolder.updateIgnored(editDislikeHolder.ignored);
                    EditFollowSearchAdapter.OnFollowClickListener onFollowClickListener = editDislikeHolder.listener;
                    if (onFollowClickListener != null) {
                        onFollowClickListener.onDisableDislike(dislikeRow.getDislike(), !editDislikeHolder.ignored);
                    }
                    editDislikeHolder.ignored = !editDislikeHolder.ignored;
                    return;
                }
                return;
            case 2:
                FeedProfileCommentHolder feedProfileCommentHolder = (FeedProfileCommentHolder) this.holder;
                FeedModel feedModel = (FeedModel) this.payload;
                // The content id pairs the id of the feed model's object with the feed model's own
                // id.
                feedProfileCommentHolder.listener.onTopMenuClick(feedModel.getFeedApi(), new ContentId(feedModel.getObject().getId(), feedModel.getId()));
                return;
            default:
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) this.holder;
                View contextView = (View) this.payload;
                // The notification is looked up at the holder's binding adapter position when the
                // click happens, not when the row was bound. The payload view only supplies a
                // Context.
                PublicProfileActivity.startActivity(contextView.getContext(), notificationsHolder.adapter.items.get(notificationsHolder.getBindingAdapterPosition()).getSourceUserId());
                return;
        }
    }
}
