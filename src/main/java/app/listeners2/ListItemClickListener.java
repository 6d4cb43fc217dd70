/*
 * Handles clicks for several list rows through one class. The action number chosen at construction
 * selects a branch, and the untyped holder and data fields are cast to the types that branch
 * expects. Branches remove a media item, open the events channel, start fullscreen video playback,
 * or pass a user id to a profile callback.
 */
package app.listeners2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataHolder.NewContentMediaHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.scroll.FilmTrailerHolder;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;

import java.util.List;

public final class ListItemClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; 0 to 3 have their own cases and any other value falls to the
     * default feed-profile branch.
     */
    private final int action;

    /**
     * Holder and data have no fixed type; a pair that doesn't match the casts of the chosen action
     * throws ClassCastException on click.
     */
    private final Object holder;

    private final Object data;

    public ListItemClickListener(
            Object holder,
            Object data,
            int action
    ) {
        this.action = action;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0 -> {
                NewContentMediaAdapter adapter = (NewContentMediaAdapter) holder;
                NewContentMediaHolder mediaHolder = (NewContentMediaHolder) data;
                // When the adapter is not removable, the click does nothing.
                if (adapter.removable) {
                    // The position is read at click time, so earlier removals are already
                    // reflected in it.
                    final int absoluteAdapterPosition = mediaHolder.getAbsoluteAdapterPosition();
                    // NO_POSITION means the row no longer maps to an adapter item, so nothing is
                    // removed.
                    if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The list removal and notifyItemRemoved use the same index, so the data and
                    // the shown rows stay in step; for example, clicking the third row removes
                    // index 2 and notifies that slot.
                    adapter.items.remove(absoluteAdapterPosition);
                    adapter.notifyItemRemoved(absoluteAdapterPosition);
                }

            }
            case 1 -> {
                ChannelEventHolder holder = (ChannelEventHolder) this.holder;
                List<Channel> channels = (List<Channel>) data;
                // The events channel is looked up in the passed channel list and handed to the
                // holder's listener.
                holder.listener.onChannelClick(ChannelsAdapter.getChannel(channels, Channel.ChannelTypes.EVENTS_CHANNEL));

            }
            case 2 -> {
                FilmTrailerHolder holder = (FilmTrailerHolder) this.holder;
                FilmTrailerHolder.FilmTrailerItem item = (FilmTrailerHolder.FilmTrailerItem) data;
                // The item view's context must be an Activity, or this cast throws.
                Activity activity = (Activity) holder.itemView.getContext();
                Intent nextScreen = new Intent(holder.itemView.getContext(), VideoFullscreenActivity.class);
                // The only extra given to the fullscreen screen is the item's path under
                // "videoPath".
                nextScreen.putExtra("videoPath", item.path);
                activity.startActivity(nextScreen);
            }
            case 3 -> {
                EditUserDislikeHolder holder = (EditUserDislikeHolder) this.holder;
                User user = (User) data;
                holder.followClickListener.onProfileClick(user.getId());
            }
            default -> {
                FeedProfileHolder holder = (FeedProfileHolder) this.holder;
                FeedModel model = (FeedModel) data;
                holder.feedClickListener.onShowProfile(model.getSourceUserId());
            }
        }
    }
}
