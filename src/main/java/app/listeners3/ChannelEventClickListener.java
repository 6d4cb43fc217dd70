/*
 * Dispatches a click by the branch value fixed at construction, casting the stored holder and
 * payload to the types that branch expects: 0 sends an events channel from a list to an event
 * holder's listener, and any other value opens a feed comment's source user profile.
 */
package app.listeners3;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;

import java.util.List;

public final class ChannelEventClickListener
  implements View.OnClickListener
{
  /**
   * 0 selects the events-channel path; every other value, including negatives, falls to the
   * profile path.
   */
  public final int branch;
  public final RecyclerView.ViewHolder holder;
  public final Object payload;
  
  public ChannelEventClickListener(RecyclerView.ViewHolder viewHolder, Object object, int n)
  {
    this.branch = n;
    this.holder = viewHolder;
    this.payload = object;
  }
  
  public void onClick(View view)
  {
    switch (branch)
    {
        case 0:
        {
            ChannelEventHolder channelEventHolder = (ChannelEventHolder) holder;
            // A payload that is not a List fails here with ClassCastException before any listener
            // runs.
            List channelsList = (List)payload;

            channelEventHolder.listener.onChannelClick(ChannelsAdapter.getChannel(channelsList, Channel.ChannelTypes.EVENTS_CHANNEL));
            return;
        }
        default:
        {
            FeedCommentHolder feedCommentHolder = (FeedCommentHolder) holder;
            FeedModel feedModel = (FeedModel)payload;

            feedCommentHolder.feedClickListener.onShowProfile(feedModel.getSourceUserId());
            return;
        }
    }
  }
}
