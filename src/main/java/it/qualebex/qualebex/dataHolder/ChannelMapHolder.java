package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners3.ChannelMapRowClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;

import java.util.List;

/**
 * The channel explorer's map row: a tap opens the map channel, when the explorer's channels have
 * one (the row stays inert otherwise).
 */
public class ChannelMapHolder extends RecyclerView.ViewHolder {

    public final ChannelsAdapter.OnChannelClickListener holderListener;

    public ChannelMapHolder(ViewGroup parent, @NonNull ChannelsAdapter.OnChannelClickListener holderListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_map, parent, false));
        this.holderListener = holderListener;
    }

    public void bind(List<Channel> channels) {
        Channel map = ChannelsAdapter.getChannel(channels, Channel.ChannelTypes.MAP_CHANNEL);
        itemView.setOnClickListener(map == null ? null : new ChannelMapRowClickListener(this, map));
    }
}
