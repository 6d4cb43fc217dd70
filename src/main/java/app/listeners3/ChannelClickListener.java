/*
 * Handles clicks on recycler rows in one of two ways, chosen by the case index. Index 0 passes the
 * first channel of a list payload to a channel-article holder's listener. Any other index toggles
 * the follow state of a feed model in an edit-follow row. The target is typed as a ViewHolder, so
 * only holders can be given.
 */
package app.listeners3;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataHolder.ChannelArticleHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolder;

import java.util.List;

public final class ChannelClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final Object payload;
    // Selects which click action this listener performs
    public final int caseIndex;

    public ChannelClickListener(RecyclerView.ViewHolder viewHolder, Object obj, int i) {
        this.caseIndex = i;
        this.holder = viewHolder;
        this.payload = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                ((ChannelArticleHolder) this.holder).listener.onBlockChannelClick((Channel) ((List) this.payload).get(0));
                return;
            default:
                EditFollowHolder editFollowHolder = (EditFollowHolder) this.holder;
                FeedModel feedModel = (FeedModel) this.payload;
                // updateFollowed gets the value from before the toggle, and
                // followed flips even when no listener is set.
                if (editFollowHolder.actionView.getVisibility() == View.VISIBLE) {
                    editFollowHolder.updateFollowed(editFollowHolder.followed);
                    EditFollowSearchAdapter.OnFollowClickListener onFollowClickListener = editFollowHolder.listener;
                    if (onFollowClickListener != null) {
                        // The listener is called before the model's subscribe flag is inverted, so
                        // it sees the old value. The model flag changes only when a listener
                        // exists.
                        onFollowClickListener.onFollow(feedModel);
                        feedModel.setIsSubscribe(!feedModel.isSubscribe());
                    }
                    editFollowHolder.followed = !editFollowHolder.followed;
                    return;
                }
                return;
        }
    }
}
