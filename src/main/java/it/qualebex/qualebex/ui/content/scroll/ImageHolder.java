/*
 * Shows one content image in its landscape crop at MID quality, and picks the tap handler by where
 * the image came from. ImageItem has two constructors: one takes a bare image and leaves details
 * null; the other takes the content's own image from ContentDetails and keeps the details.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.events2.TypedClickListener;
import app.listeners2.ProductDialogClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * The content's picture or a picture of its body; a tap shows it in the gallery.
 */
public class ImageHolder extends ItemHolder {

    public static final int IMAGE_TYPE = newType();

    public static class ImageItem extends ScrollPresenter.ScrollItem {
        public final ContentImage image;
        /** The content, when the picture is the content's own. */
        @Nullable
        public final ContentDetails details;

        public ImageItem(ContentImage image) {
            this.image = image;
            details = null;
        }

        public ImageItem(ContentDetails details) {
            // getImage must not be null here; rows only builds this item after checking it.
            image = details.getImage();
            this.details = details;
        }
    }

    public final ImageView imageView;

    public ImageHolder(ViewGroup parent) {
        super(parent, R.layout.item_scroll_image);
        imageView = itemView.findViewById(R.id.scroll_image);
    }

    public void bind(ImageItem item) {
        ImageLoader.load(item.image.getLandscape(ContentImage.Quality.MID), imageView);
        // details alone decides the branch, so an item built from a bare image never reaches the
        // content's TypedClickListener.
        itemView.setOnClickListener(item.details != null ? new TypedClickListener(item.details, 6) : new ProductDialogClickListener(item, 3));
    }
}
