/*
 * Routes a click by the branch value fixed at construction: 0 opens the films-type channel from a
 * channel list on an event holder, and any other value opens a feed comment's source user profile.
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

public final class FilmChannelClickListener
  implements View.OnClickListener
{
  public final int branch;
  public final RecyclerView.ViewHolder holder;
  public final Object payload;
  
  public FilmChannelClickListener(RecyclerView.ViewHolder viewHolder, Object object, int n)
  {
    this.branch = n;
    this.holder = viewHolder;
    this.payload = object;
  }
  
  public void onClick(View view)
  {
    switch (branch)
    {
        // The default case is listed first but only runs for values other than 0; each case ends
        // with break, so nothing falls through.
        default:
            ((FeedCommentHolder) holder).feedClickListener.onShowProfile(((FeedModel) payload).getSourceUserId());
        break;
        case 0:
            ((ChannelEventHolder) holder).listener.onChannelClick(ChannelsAdapter.getChannel((List) payload, Channel.ChannelTypes.FILMS_CHANNEL));
        break;
    }
  }
}
