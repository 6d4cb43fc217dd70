/*
 * Binds a two-event channel card by attaching click listeners only. bind sets no text or image, so
 * the card's content comes from its layout or from code outside this class. All six views receive
 * the same channel list and this holder: the four text views get listeners from app.listeners2
 * with 1, and the two image containers get listeners from app.listeners3 with 0.
 */
package it.qualebex.qualebex.dataHolder;

import it.qualebex.qualebex.utils.ViewInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.List;

import app.listeners2.ChannelClickListener;
import app.listeners2.FeedClickListener;
import app.listeners2.ListItemClickListener;
import app.listeners2.MultiActionClickListener3;

import app.listeners3.ChannelEventClickListener;
import app.listeners3.FilmChannelClickListener;

public class ChannelEventHolder extends RecyclerView.ViewHolder
{
    /**
     * The image containers are plain Views, and this class only sets their click handling.
     */
    public final View imageContainer1;
    public final View imageContainer2;
    public final QualeBexTextView subtitle1;
    public final QualeBexTextView subtitle2;
    public final QualeBexTextView description1;
    public final QualeBexTextView description2;

    public final ChannelsAdapter.OnChannelClickListener listener;

    public ChannelEventHolder( final ViewGroup viewGroup, @NonNull final ChannelsAdapter.OnChannelClickListener listener )
    {
        super( ViewInflater.inflate( viewGroup, R.layout.item_channel_events, viewGroup, false ) );

        imageContainer1 = itemView.findViewById(R.id.channel_events_image_container_1);
        imageContainer2 = itemView.findViewById(R.id.channel_events_image_container_2);
        subtitle1 = itemView.findViewById(R.id.channel_events_subtitle_1);
        subtitle2 = itemView.findViewById(R.id.channel_events_subtitle_2);
        description1 = itemView.findViewById(R.id.channel_events_desc_1);
        description2 = itemView.findViewById(R.id.channel_events_desc_2);

        this.listener = listener;
    }

    /**
     * Each call replaces all six listeners with new instances bound to the given list, so a
     * recycled card never keeps a list from an earlier bind. There is no size check, so an empty
     * list is passed on unchanged.
     */
    public void bind(final List<Channel> channels)
    {
        subtitle1.setOnClickListener(new ListItemClickListener(this, channels, 1));
        subtitle2.setOnClickListener(new ChannelClickListener(this, channels, 1));
        description1.setOnClickListener(new MultiActionClickListener3(this, channels, 1));
        description2.setOnClickListener(new FeedClickListener(this, channels, 1));
        imageContainer1.setOnClickListener(new ChannelEventClickListener(this, channels, 0));
        imageContainer2.setOnClickListener(new FilmChannelClickListener(this, channels, 0));
    }
}
