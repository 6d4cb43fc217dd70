/*
 * Shows a film's cover in the shared image-row layout, with a play badge and a click listener only
 * when a video is attached. bind loads the cover's MID original. It then shows or hides the play
 * view and sets or clears the row's listener from the same null check, so the badge and the tap
 * always agree.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.listeners3.MixedFeedClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * A film's poster; with a video, a tap plays it full screen.
 */
public class FilmCoverHolder extends ItemHolder {

    public static final int FILM_COVER_TYPE = newType();

    public static class FilmCoverItem extends ScrollPresenter.ScrollItem {
        public final ContentImage cover;
        @Nullable
        public final ContentVideo video;

        public FilmCoverItem(ContentImage cover, @Nullable ContentVideo video) {
            this.cover = cover;
            this.video = video;
        }
    }

    public final ImageView coverView;
    public final View playView;

    public FilmCoverHolder(ViewGroup parent) {
        super(parent, R.layout.item_scroll_image);
        coverView = itemView.findViewById(R.id.scroll_image);
        playView = itemView.findViewById(R.id.scroll_image_play);
    }

    public void bind(FilmCoverItem item) {
        ImageLoader.load(item.cover.getOriginal(ContentImage.Quality.MID), coverView);
        // GONE rather than INVISIBLE, so the badge takes no space when there is no video.
        playView.setVisibility(item.video == null ? View.GONE : View.VISIBLE);
        // Setting null on a recycled row removes a listener left over from an earlier item that
        // had a video.
        itemView.setOnClickListener(item.video == null ? null : new MixedFeedClickListener(this, item.video, 1));
    }
}
