/*
 * Inflates the map row layout and finds its four views. bind looks up the map channel in the given
 * list through ChannelsAdapter.getChannel, then shows its title and a mid-quality landscape image.
 * It also sets a click listener on the row and on each view, and every listener gets this holder.
 * The row, picture and button listeners also get the map channel, while the title and description
 * listeners get the whole list.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners3.ChannelMapItemClickListener;
import app.listeners3.ChannelMapRowClickListener;
import app.listeners3.DeleteAccountClickListener;
import app.listeners3.MapEventClickListener;
import app.listeners3.PrivacyEventUploadClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.List;

/**
 * The channel explorer's map row: the map channel's picture and title, a line and a button; each
 * opens the map channel. The adapter builds the row only when the explorer's channels have one.
 */
public class ChannelMapHolder extends RecyclerView.ViewHolder {

    public final ImageView image;
    public final TextView title;
    public final View description;
    public final View button;

    public final ChannelsAdapter.OnChannelClickListener holderListener;

    public ChannelMapHolder(ViewGroup parent, @NonNull ChannelsAdapter.OnChannelClickListener holderListener) {
        // attachToRoot is false because the RecyclerView adds the item view to the parent itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_map, parent, false));
        image = itemView.findViewById(R.id.channel_map_image);
        title = itemView.findViewById(R.id.channel_map_title);
        description = itemView.findViewById(R.id.channel_map_desc);
        button = itemView.findViewById(R.id.channel_map_btn);
        this.holderListener = holderListener;
    }

    public void bind(List<Channel> channels) {
        // map is used with no null check, so bind depends on the list holding a MAP_CHANNEL
        // channel.
        Channel map = ChannelsAdapter.getChannel(channels, Channel.ChannelTypes.MAP_CHANNEL);
        title.setText(map.getTitle());
        // The raw image URL is wrapped in ContentImage to pick its landscape version at MID
        // quality before loading.
        ImageLoader.load(new ContentImage(map.getImageUrl()).getLandscape(ContentImage.Quality.MID), image);
        // Listeners are replaced on every bind, so a recycled holder never keeps a channel from an
        // earlier list.
        itemView.setOnClickListener(new ChannelMapRowClickListener(this, map));
        image.setOnClickListener(new ChannelMapItemClickListener(this, map));
        title.setOnClickListener(new DeleteAccountClickListener(this, channels, 0));
        description.setOnClickListener(new PrivacyEventUploadClickListener(this, channels, 0));
        button.setOnClickListener(new MapEventClickListener(this, map, 0));
    }
}
