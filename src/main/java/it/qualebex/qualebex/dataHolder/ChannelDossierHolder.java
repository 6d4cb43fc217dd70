/*
 * Fills the dossier card: a header with the dossier_news string, plus the titles and landscape
 * images of the first two channels of a list. bind marks those two channels as dossier channels in
 * place. It wires the button row to a listener carrying a fixed API URL for the dossier item list,
 * and wires the two subtitles and two images to listeners carrying the channel list.
 * setupDossierChannel is a separate helper that turns any Channel into a dossier entry.
 */
package it.qualebex.qualebex.dataHolder;

import it.qualebex.qualebex.utils.ViewInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.ApiURL;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.List;

import app.listeners3.ContentUploadClickListener;
import app.listeners3.DossierChannelClickListener;
import app.listeners3.EventGalleryClickListener;
import app.listeners3.MixedFeedClickListener;
import app.listeners3.SignInClickListener;

public class ChannelDossierHolder extends RecyclerView.ViewHolder
{
    public static final int viewType = 0;

    public final QualeBexTextView title;
    public final ImageView        image1;
    public final ImageView        image2;
    public final QualeBexTextView subtitle1;
    public final QualeBexTextView subtitle2;
    public final LinearLayout     buttonContainer;

    public final ChannelsAdapter.OnChannelClickListener listener;

    public ChannelDossierHolder( final ViewGroup viewGroup, @NonNull final ChannelsAdapter.OnChannelClickListener listener )
    {
        super( ViewInflater.inflate( viewGroup, R.layout.item_channel_dossier, viewGroup, false ) );
        title = itemView.findViewById( R.id.channel_events_title );
        image1 = itemView.findViewById( R.id.channel_events_image_1 );
        image2 = itemView.findViewById( R.id.channel_events_image_2 );
        subtitle1 = itemView.findViewById( R.id.channel_events_subtitle_1 );
        subtitle2 = itemView.findViewById( R.id.channel_events_subtitle_2 );
        buttonContainer = itemView.findViewById( R.id.channel_events_btn_container );
        this.listener = listener;
    }

    public void bind(final List<Channel> channels )
    {
        title.setText( R.string.dossier_news );

        // With fewer than two channels, everything except the header text stays as the previous
        // bind left it.
        if ( channels.size() >= 2 )
        {
            subtitle1.setText(channels.get( 0 ).getTitle());
            subtitle2.setText(channels.get( 1 ).getTitle());

            final ContentImage contentImage1 = new ContentImage( channels.get( 0 ).getImageUrl() );
            final ContentImage contentImage2 = new ContentImage( channels.get( 1 ).getImageUrl() );

            ImageLoader.load( contentImage1.getLandscape( ContentImage.Quality.MID ), image1 );
            ImageLoader.load( contentImage2.getLandscape( ContentImage.Quality.MID ), image2 );

            // The URL is built again on every bind that has two channels. Only the button row's
            // listener receives it; the channel list does not carry it.
            final ApiURL url = new ApiURL( "https://www.news-portal.example/~shared/do/api/mobile-app//item/list?model=approfondimento" );
            // This changes the Channel objects in the caller's list, so after bind the first two
            // entries are dossier channels; their titles stay, for the next bind's subtitles.
            channels.get( 0 ).setChannelType( Channel.ChannelTypes.DOSSIER_CHANNEL );
            channels.get( 1 ).setChannelType( Channel.ChannelTypes.DOSSIER_CHANNEL );

            // Each listener pairs this holder with 0, and the four content views share the same
            // list, now holding the modified channels.
            buttonContainer.setOnClickListener( new DossierChannelClickListener( this, url, 0 ) );
            subtitle1.setOnClickListener( new SignInClickListener( this, channels, 0 ) );
            subtitle2.setOnClickListener( new EventGalleryClickListener( this, channels, 0 ) );
            image1.setOnClickListener( new ContentUploadClickListener( this, channels, 0 ) );
            image2.setOnClickListener( new MixedFeedClickListener( this, channels, 0 ) );
        }
    }

    /**
     * Rewrites the given channel in place. The type becomes dossier, the name and title both
     * become the localized dossier_news text (the same text bind uses for the header), and the
     * content URL is replaced by the given ApiURL. The holder's view is used only for the string
     * lookup.
     */
    public final void setupDossierChannel( final Channel channel, final ApiURL url )
    {
        channel.setChannelType( Channel.ChannelTypes.DOSSIER_CHANNEL );
        channel.setName( itemView.getContext().getString( R.string.dossier_news ) );
        channel.setTitle( itemView.getContext().getString( R.string.dossier_news ) );
        channel.setContentUrl( url );
    }
}
