package it.qualebex.qualebex.dataAdapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.BlockChannel;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel explorer's list: a header with the latest news, then the featured items, the
 * dossiers and the channels, one row each. A channel row opens the channel; a featured or dossier
 * row opens its item.
 */
public class ChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnChannelClickListener {
        void onChannelClick(@NonNull Channel channel);

        void onBlockChannelClick(@NonNull Channel channel);
    }

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CHANNEL = 1;

    public List<BlockChannel> data = new ArrayList<>();
    public List<Channel> featureChannels = new ArrayList<>();
    public List<Channel> dossierChannels = new ArrayList<>();
    public OnChannelClickListener listener;

    /**
     * The first channel of the given type, or null when the list has none.
     */
    @Nullable
    public static Channel getChannel(List<Channel> channels, Channel.ChannelTypes type) {
        for (Channel channel : channels) {
            if (channel.getChannelType() == type) return channel;
        }
        return null;
    }

    public void setOnChannelClickListener(OnChannelClickListener listener) {
        this.listener = listener;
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

    /**
     * Dossiers are items of the dossier site, so each becomes a dossier channel.
     */
    public void setDossierChannel(List<Channel> channels) {
        for (Channel channel : channels) channel.setChannelType(Channel.ChannelTypes.DOSSIER_CHANNEL);
        dossierChannels = channels;
    }

    public List<Channel> getChannels() {
        return data.isEmpty() ? new ArrayList<>() : data.get(0).getChannels();
    }

    public int getHeaderCount() {
        return data.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + featureChannels.size() + dossierChannels.size() + getChannels().size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderCount() ? TYPE_HEADER : TYPE_CHANNEL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_channel_header, parent, false));
        }
        return new ChannelRowHolder(inflater.inflate(R.layout.item_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind(data.get(0).getItem());
            return;
        }
        int index = position - getHeaderCount();
        if (index < featureChannels.size()) {
            ((ChannelRowHolder) holder).bind(featureChannels.get(index), true);
            return;
        }
        index -= featureChannels.size();
        if (index < dossierChannels.size()) {
            ((ChannelRowHolder) holder).bind(dossierChannels.get(index), true);
            return;
        }
        ((ChannelRowHolder) holder).bind(getChannels().get(index - dossierChannels.size()), false);
    }

    /**
     * The latest news item under the "latest news" label; a tap opens the latest news channel of
     * the item's site.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final TextView subtitle;

        public HeaderHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.channel_latest_header_image);
            subtitle = itemView.findViewById(R.id.channel_header_subtitle);
        }

        public void bind(BlockItemNews item) {
            subtitle.setText(item.getTitle());
            if (item.getImage() != null) ImageLoader.load(item.getImage().getLandscape(ContentImage.Quality.MID), image);
            itemView.findViewById(R.id.channel_header_icon_container).setVisibility(View.VISIBLE);
            itemView.setOnClickListener(v -> listener.onChannelClick(
                    new Channel(item.getBaseUrl(), Channel.ChannelTypes.LATEST_CHANNEL, v.getContext())));
        }
    }

    /**
     * A channel's or an item's title.
     */
    public class ChannelRowHolder extends RecyclerView.ViewHolder {

        public final TextView title;

        public ChannelRowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.channel_list_item);
        }

        public void bind(Channel channel, boolean item) {
            title.setText(channel.getTitle());
            itemView.setOnClickListener(v -> {
                if (item) listener.onBlockChannelClick(channel);
                else listener.onChannelClick(channel);
            });
        }
    }
}
