/*
 * Shows a row's channels in a nested RecyclerView, one ChannelHolder per channel. setData replaces
 * the list and redraws it, and the listener is passed to each holder as it is created.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataHolder.ChannelHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels nested in a channel list row, one ChannelHolder each.
 */
public class ChannelListAdapter extends RecyclerView.Adapter<ChannelHolder> {

    public final List<Channel> channels = new ArrayList<>();
    /**
     * A holder keeps the listener it was built with, so setOnChannelClickListener must run before
     * rows are created for taps to reach the new listener.
     */
    public ChannelsAdapter.OnChannelClickListener listener;

    public void setOnChannelClickListener(ChannelsAdapter.OnChannelClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Channel> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChannelHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelHolder holder, int position) {
        holder.bind(channels.get(position));
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }
}
