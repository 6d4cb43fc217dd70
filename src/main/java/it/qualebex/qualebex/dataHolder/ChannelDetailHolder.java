package it.qualebex.qualebex.dataHolder;

import it.qualebex.qualebex.utils.ViewInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;

import app.listeners2.ContentHolderClickListener;

/**
 * Channel List Item Holder
 */
public class ChannelDetailHolder extends RecyclerView.ViewHolder
{
    public static final int viewType = 0;

    public final TextView titleText;

    public final ChannelsAdapter.OnChannelClickListener listener;

    /**
     * The click listener is attached once in the constructor with 1, not in bind; bind only
     * updates the tag and the title.
     */
    public ChannelDetailHolder( final ViewGroup viewGroup, @NonNull final ChannelsAdapter.OnChannelClickListener listener )
    {
        super( ViewInflater.inflate( viewGroup, R.layout.item_channel, viewGroup, false ) );
        titleText = itemView.findViewById( R.id.channel_list_item );
        this.listener = listener;
        itemView.setOnClickListener( new ContentHolderClickListener( this, 1 ) );
    }

    public void bind( final Channel channel )
    {
        // The tag carries the channel bound to this row.
        itemView.setTag( channel );
        titleText.setText( channel.getTitle() );
    }
}
