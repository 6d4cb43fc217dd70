/*
 * Renders the header row of a channel: its last item's title, a landscape header image and an
 * accent-tinted icon with an animated overlay. The click listener is set once in the constructor
 * from this holder and 2. bind tags the row with the channel, so the current channel stays
 * attached to the view.
 */
package it.qualebex.qualebex.dataHolder;

import android.content.Context;
import it.qualebex.qualebex.utils.ViewInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import app.listeners2.ItemClickDispatcher;

/**
 * Channel Header Holder
 */
public class ChannelHeaderHolder extends RecyclerView.ViewHolder
{
    public static final int viewType = 0;

    public final ImageView         headerImage;
    public final QualeBexTextView subtitle;

    public final ChannelsAdapter.OnChannelClickListener listener;

    public ChannelHeaderHolder( final ViewGroup viewGroup, @NonNull final ChannelsAdapter.OnChannelClickListener listener )
    {
        super( ViewInflater.inflate(viewGroup, R.layout.item_channel_header, viewGroup, false ) );
        headerImage = itemView.findViewById( R.id.channel_latest_header_image );
        subtitle = itemView.findViewById( R.id.channel_header_subtitle );
        this.listener = listener;
        itemView.setOnClickListener( new ItemClickDispatcher( this, 2));
    }

    public void bind( final Channel channel )
    {
        itemView.setTag(channel);
        subtitle.setText( channel.getLastItemTitle() );
        final Context context = itemView.getContext();
        // The icon views are looked up on every bind instead of being kept in fields. Both the
        // container and the animated icon are made visible each time, and nothing in this class
        // hides them again.
        View container = itemView.findViewById( R.id.channel_header_icon_container );
        container.setVisibility( View.VISIBLE );
        ImageView headerIcon = itemView.findViewById( R.id.channel_header_icon );
        headerIcon.setImageDrawable( ContextCompat.getDrawable( context, R.drawable.oval_stroke_white ) );
        headerIcon.setColorFilter( ContextCompat.getColor( context, R.color.colorAccent ));
        // A new Animation is loaded and started on each bind, so rebinding a recycled header
        // restarts the overlay's animation from the beginning.
        final Animation scaleAnimation = AnimationUtils.loadAnimation( context, R.anim.fade_in_out_infinite );
        ImageView scaledIcon = itemView.findViewById( R.id.channel_header_icon_animated );
        scaledIcon.setVisibility( View.VISIBLE );
        scaledIcon.setColorFilter( ContextCompat.getColor( context, R.color.colorAccent ));
        scaledIcon.startAnimation( scaleAnimation );
        // The header image is the medium-quality landscape variant of the channel's image URL.
        final ContentImage contentImage = new ContentImage( channel.getImageUrl() );
        ImageLoader.load( contentImage.getLandscape( ContentImage.Quality.MID ), headerImage );
    }
}
