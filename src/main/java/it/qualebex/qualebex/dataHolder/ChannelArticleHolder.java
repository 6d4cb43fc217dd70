/*
 * Fills a two-item channel card headed by the nazionalNews string, showing the titles and
 * landscape images of the first two channels of a list. bind wires five click listeners from
 * app.listeners3, each built from this holder and 0. The button row gets the separate mainChannels
 * list, while both subtitles and both images get the shown channels.
 */
package it.qualebex.qualebex.dataHolder;

import it.qualebex.qualebex.utils.ViewInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.List;

import app.listeners3.AuthorClickListener;
import app.listeners3.ChannelClickListener;
import app.listeners3.DislikeClickListener;
import app.listeners3.RecommendationClickListener;
import app.listeners3.VideoClickListener;

/**
 * Channel Article Holder
 */
public class ChannelArticleHolder extends RecyclerView.ViewHolder
{
    /**
     * Set to 0 here, the same value several other channel holders in this package declare.
     */
    public static final int viewType = 0;

    public final QualeBexTextView title;
    public final ImageView        image1;
    public final ImageView        image2;
    public final QualeBexTextView subtitle1;
    public final QualeBexTextView subtitle2;
    public final LinearLayout     buttonContainer;

    public final ChannelsAdapter.OnChannelClickListener listener;

    public ChannelArticleHolder( final ViewGroup viewGroup, @NonNull final ChannelsAdapter.OnChannelClickListener listener )
    {
        super( ViewInflater.inflate(viewGroup, R.layout.item_channel_articles, viewGroup, false ) );
        title = itemView.findViewById( R.id.channel_events_title );
        image1 = itemView.findViewById( R.id.channel_events_image_1 );
        image2 = itemView.findViewById( R.id.channel_events_image_2 );
        subtitle1 = itemView.findViewById( R.id.channel_events_subtitle_1 );
        subtitle2 = itemView.findViewById( R.id.channel_events_subtitle_2 );
        buttonContainer = itemView.findViewById( R.id.channel_events_btn_container );
        this.listener = listener;
    }

    public void bind(final List<Channel> channels, final List<Channel> mainChannels)
    {
        title.setText( R.string.nazionalNews );

        // With fewer than two channels only the header text changes: subtitles, images and click
        // listeners left by an earlier bind of this recycled view stay as they were. Channels
        // after the second are never shown.
        if ( channels.size() >= 2 )
        {
            subtitle1.setText(channels.get( 0 ).getTitle());
            subtitle2.setText(channels.get( 1 ).getTitle());

            // Each image URL is wrapped in a ContentImage, and ImageLoader loads its
            // medium-quality landscape variant into the matching view.
            final ContentImage contentImage1 = new ContentImage( channels.get( 0 ).getImageUrl() );
            final ContentImage contentImage2 = new ContentImage( channels.get( 1 ).getImageUrl() );

            ImageLoader.load( contentImage1.getLandscape( ContentImage.Quality.MID ), image1 );
            ImageLoader.load( contentImage2.getLandscape( ContentImage.Quality.MID ), image2 );

            // The button row is the only view tied to mainChannels, so it can act on a list other
            // than the two channels on screen.
            buttonContainer.setOnClickListener( new DislikeClickListener( this, mainChannels, 0 ) );
            subtitle1.setOnClickListener( new VideoClickListener( this, channels, 0 ) );
            subtitle2.setOnClickListener( new RecommendationClickListener( this, channels, 0 ) );
            image1.setOnClickListener( new ChannelClickListener( this, channels, 0 ) );
            image2.setOnClickListener( new AuthorClickListener( this, channels, 0 ) );
        }
    }
}
