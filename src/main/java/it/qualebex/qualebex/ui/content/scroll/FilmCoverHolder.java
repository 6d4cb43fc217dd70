package it.qualebex.qualebex.ui.content.scroll;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * A film's poster; with a video, a tap plays it.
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
        playView.setVisibility(item.video == null ? View.GONE : View.VISIBLE);
        itemView.setOnClickListener(item.video == null ? null : v -> play(v, item.video.getUrl(ContentVideo.Quality.HD)));
    }

    /**
     * Plays a video in the device's player.
     */
    public static void play(View view, String path) {
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(path), "video/*"));
    }
}
