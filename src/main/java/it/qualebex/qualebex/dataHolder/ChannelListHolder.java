/*
 * Hosts a nested RecyclerView that lists the ordinary channels of a larger channel list. The
 * constructor creates a ChannelListAdapter for the inner list and gives it the same click listener
 * the holder keeps. bind filters the channels and replaces the adapter's data. The outer row has
 * its own SwitchClickListener2, built from this holder and 2.
 */
package it.qualebex.qualebex.dataHolder;

import it.qualebex.qualebex.utils.ViewInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelListAdapter;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;

import java.util.ArrayList;
import java.util.List;

import app.listeners2.SwitchClickListener2;

/**
 * Channel List Holder
 */
public class ChannelListHolder extends RecyclerView.ViewHolder
{
    public static final int viewType = 0;

    public final ChannelListAdapter adapter;

    public final ChannelsAdapter.OnChannelClickListener listener;

    public ChannelListHolder( final ViewGroup viewGroup, @NonNull final ChannelsAdapter.OnChannelClickListener listener )
    {
        super( ViewInflater.inflate( viewGroup, R.layout.item_channel_list, viewGroup, false ) );
        final RecyclerView recycler = itemView.findViewById( R.id.channel_list_recycler );
        adapter = new ChannelListAdapter();
        adapter.setOnChannelClickListener( listener );
        recycler.setAdapter( adapter );
        this.listener = listener;
        itemView.setOnClickListener( new SwitchClickListener2(this, 2));
    }

    public void bind( final List<Channel> channels )
    {
        final ArrayList<Channel> filteredList = new ArrayList<>();
        Channel.ChannelTypes channelTypes;
        // Kept channels stay in their input order. Dropped are the latest, map, events and films
        // channel types, any channel whose type text is neighborhood in any letter case, and any
        // channel for today. Example: a latest channel, a channel of type news, one of type
        // Neighborhood and a today channel leave only the news channel. getType() must not return
        // null.
        for ( final Channel channel : channels )
        {
            channelTypes = channel.getChannelType();
            if ( channelTypes != Channel.ChannelTypes.LATEST_CHANNEL
                    && channelTypes != Channel.ChannelTypes.MAP_CHANNEL
                    && channelTypes != Channel.ChannelTypes.EVENTS_CHANNEL
                    && channelTypes != Channel.ChannelTypes.FILMS_CHANNEL
                    && !channel.getType().equalsIgnoreCase( "neighborhood" )
                    && !channel.isToday() )
            {
                filteredList.add( channel );
            }
        }
        adapter.setData( filteredList );
    }
}
