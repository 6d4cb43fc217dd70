/*
 * Binds an ImageItem, a content image plus an author string, into the shared image-row layout. The
 * picture is loaded from getOriginal at MID quality, the author fills the caption, and the whole
 * row gets a NavigationClickListener holding the item. The adapter builds it for FEED_IMAGE_TYPE
 * and calls bind again on every reuse.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.listeners2.NavigationClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * A picture a reader attached to a community content, shown whole with its author under it; a tap
 * shows it in the gallery.
 */
public class FeedImageHolder extends ItemHolder {

    /**
     * Drawn from the shared ItemHolder counter when the class loads, so it differs from every
     * other row type.
     */
    public static final int FEED_IMAGE_TYPE = newType();

    public static class ImageItem extends ScrollPresenter.ScrollItem {
        public final ContentImage url;
        public final String author;

        public ImageItem(ContentImage url, String author) {
            this.url = url;
            this.author = author;
        }
    }

    public final ImageView imageView;
    public final TextView authorView;

    public FeedImageHolder(ViewGroup parent) {
        super(parent, R.layout.item_scroll_image);
        imageView = itemView.findViewById(R.id.scroll_image);
        // FIT_CENTER scales the picture down to fit whole in the view instead of cropping it.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        authorView = itemView.findViewById(R.id.scroll_image_caption);
    }

    public void bind(ImageItem item) {
        ImageLoader.load(item.url.getOriginal(ContentImage.Quality.MID), imageView);
        authorView.setText(item.author);
        itemView.setOnClickListener(new NavigationClickListener(item, 2));
    }
}
