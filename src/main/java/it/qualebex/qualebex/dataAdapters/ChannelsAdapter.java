/*
 * Builds the channel explorer's rows from four inputs: the blocks of latest news, the featured and
 * dossier channel lists, and an optional parent channel. getRows works out the ordered list of row
 * kinds each time it is called, and the count, view types and binding all read from it, so the
 * rows follow whatever the setters last stored. The explorer's channels come from the first block,
 * and each holder is created with the shared click listener.
 */
package it.qualebex.qualebex.dataAdapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.BlockChannel;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.dataHolder.ChannelArticleHolder;
import it.qualebex.qualebex.dataHolder.ChannelDetailHolder;
import it.qualebex.qualebex.dataHolder.ChannelDossierHolder;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataHolder.ChannelHeaderHolder;
import it.qualebex.qualebex.dataHolder.ChannelListHolder;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel explorer's list: a header with the latest news, the featured national news, the
 * events and films row, the map row, the channels, and the dossiers. Under a parent channel each
 * sub-channel is a row of its own in place of the events, map and channels rows.
 */
public class ChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnChannelClickListener {
        void onChannelClick(@NonNull Channel channel);

        void onBlockChannelClick(@NonNull Channel channel);
    }

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ARTICLES = 1;
    public static final int TYPE_EVENTS = 2;
    public static final int TYPE_MAP = 3;
    public static final int TYPE_LIST = 4;
    public static final int TYPE_DOSSIER = 5;
    public static final int TYPE_DETAIL = 6;

    /**
     * The setters store the passed lists themselves, not copies, and getRows expects these lists
     * to be non-null.
     */
    public List<BlockChannel> data = new ArrayList<>();
    public List<Channel> featureChannels = new ArrayList<>();
    public List<Channel> dossierChannels = new ArrayList<>();
    public OnChannelClickListener listener;
    @Nullable
    public Channel parentChannel;

    /**
     * The first channel of the given type, or null when the list has none.
     */
    @Nullable
    public static Channel getChannel(List<Channel> channels, Channel.ChannelTypes type) {
        // A linear scan; when several channels share a type, only the first is returned.
        for (Channel channel : channels) {
            if (channel.getChannelType() == type) return channel;
        }
        return null;
    }

    public void setOnChannelClickListener(OnChannelClickListener listener) {
        this.listener = listener;
    }

    public void setParentChannel(@Nullable Channel parentChannel) {
        this.parentChannel = parentChannel;
    }

    /**
     * The latest news, one entry per block; each entry carries the explorer's channels.
     */
    public void setData(List<BlockChannel> data) {
        this.data = data;
    }

    public void setFeatureChannel(List<Channel> channels) {
        featureChannels = channels;
    }

    public void setDossierChannel(List<Channel> channels) {
        dossierChannels = channels;
    }

    public List<Channel> getChannels() {
        // With no blocks there are no channels; otherwise only the first block's channel list is
        // used.
        return data.isEmpty() ? new ArrayList<>() : data.get(0).getChannels();
    }

    /**
     * The latest news channel of the first block's site, showing its newest item.
     */
    public Channel getLatestChannel(Context context) {
        // In this adapter it is called only when binding the header row, which exists only when
        // data is non-empty, so data.get(0) has an entry.
        BlockItemNews item = data.get(0).getItem();
        Channel latest = new Channel(item.getBaseUrl(), Channel.ChannelTypes.LATEST_CHANNEL, context);
        latest.lastItemTitle = item.getTitle();
        // No image gives a null imageUrl; otherwise the raw URL is used, with any "{format}"
        // placeholder left in.
        latest.imageUrl = item.getImage() == null ? null : item.getImage().url;
        return latest;
    }

    /**
     * The row kinds in list order; a kind whose data is missing has no row.
     */
    public List<Integer> getRows() {
        List<Integer> rows = new ArrayList<>();
        List<Channel> channels = getChannels();
        if (!data.isEmpty()) rows.add(TYPE_HEADER);
        if (!featureChannels.isEmpty()) rows.add(TYPE_ARTICLES);
        // Under a parent channel, one detail row per channel replaces the events, map and list
        // rows: three channels give three TYPE_DETAIL rows.
        if (parentChannel != null) {
            for (Channel ignored : channels) rows.add(TYPE_DETAIL);
        } else {
            // The events row needs both an events channel and a films channel; either one alone
            // gives no row.
            if (getChannel(channels, Channel.ChannelTypes.EVENTS_CHANNEL) != null
                    && getChannel(channels, Channel.ChannelTypes.FILMS_CHANNEL) != null) rows.add(TYPE_EVENTS);
            if (getChannel(channels, Channel.ChannelTypes.MAP_CHANNEL) != null) rows.add(TYPE_MAP);
            if (!channels.isEmpty()) rows.add(TYPE_LIST);
        }
        if (!dossierChannels.isEmpty()) rows.add(TYPE_DOSSIER);
        return rows;
    }

    @Override
    public int getItemCount() {
        // Rows are rebuilt on each call, so the count always matches the current data without any
        // stored state.
        return getRows().size();
    }

    @Override
    public int getItemViewType(int position) {
        return getRows().get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER: return new ChannelHeaderHolder(parent, listener);
            case TYPE_ARTICLES: return new ChannelArticleHolder(parent, listener);
            case TYPE_EVENTS: return new ChannelEventHolder(parent, listener);
            case TYPE_MAP: return new ChannelMapHolder(parent, listener);
            case TYPE_LIST: return new ChannelListHolder(parent, listener);
            case TYPE_DOSSIER: return new ChannelDossierHolder(parent, listener);
            // TYPE_DETAIL takes the default branch, as does any unknown type.
            default: return new ChannelDetailHolder(parent, listener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        List<Channel> channels = getChannels();
        switch (holder.getItemViewType()) {
            case TYPE_HEADER: ((ChannelHeaderHolder) holder).bind(getLatestChannel(holder.itemView.getContext())); break;
            // The articles row gets both the featured channels and the explorer's channels.
            case TYPE_ARTICLES: ((ChannelArticleHolder) holder).bind(featureChannels, channels); break;
            case TYPE_EVENTS: ((ChannelEventHolder) holder).bind(channels); break;
            case TYPE_MAP: ((ChannelMapHolder) holder).bind(channels); break;
            case TYPE_LIST: ((ChannelListHolder) holder).bind(channels); break;
            case TYPE_DOSSIER: ((ChannelDossierHolder) holder).bind(dossierChannels); break;
            // Detail rows are contiguous, so subtracting the first detail row's position gives the
            // channel index: with header and articles rows first, detail rows start at 2, and
            // position 4 binds channels.get(2).
            default: ((ChannelDetailHolder) holder).bind(channels.get(position - getRows().indexOf(TYPE_DETAIL)));
        }
    }
}
