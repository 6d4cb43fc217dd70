/*
 * Shows one channel's title as a list row, inflating the same row layout as ChannelDetailHolder.
 * Its click handler is a FormActionDispatcher, built once in the constructor from this holder and
 * 2. That handler gets no channel of its own, so bind first stores the channel as the row's tag
 * and then sets the title.
 */
package it.qualebex.qualebex.dataHolder;

import it.qualebex.qualebex.utils.ViewInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import app.listeners2.FormActionDispatcher;

/**
 * Channel List Item Holder
 */
public class ChannelHolder extends RecyclerView.ViewHolder
{
    public static final int viewType = 0;

    public final QualeBexTextView titleText;

    public final ChannelsAdapter.OnChannelClickListener listener;

    public ChannelHolder( final ViewGroup viewGroup, @NonNull final ChannelsAdapter.OnChannelClickListener listener )
    {
        super( ViewInflater.inflate(viewGroup, R.layout.item_channel, viewGroup, false ) );
        titleText = itemView.findViewById( R.id.channel_list_item );
        this.listener = listener;
        itemView.setOnClickListener( new FormActionDispatcher(this, 2) );
    }

    public void bind( final Channel channel )
    {
        itemView.setTag(channel);
        titleText.setText( channel.getTitle() );
    }
}
