package it.qualebex.qualebex.ui.content.scroll;

import android.view.ViewGroup;
import android.widget.ImageView;

import app.listeners2.ProductDialogClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * A picture of the content's body; a tap shows it in the gallery.
 */
public class ImageHolder extends ItemHolder {

    public static final int IMAGE_TYPE = newType();

    public static class ImageItem extends ScrollPresenter.ScrollItem {
        public final ContentImage image;

        public ImageItem(ContentImage image) {
            this.image = image;
        }
    }

    public final ImageView imageView;

    public ImageHolder(ViewGroup parent) {
        super(parent, R.layout.item_scroll_image);
        imageView = itemView.findViewById(R.id.scroll_image);
    }

    public void bind(ImageItem item) {
        ImageLoader.load(item.image.getLandscape(ContentImage.Quality.MID), imageView);
        itemView.setOnClickListener(new ProductDialogClickListener(item, 3));
    }
}
