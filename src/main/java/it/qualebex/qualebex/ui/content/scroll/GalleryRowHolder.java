/*
 * Turns a list of content images into a sideways row. The inflated layout's root is itself the
 * RecyclerView, and each bind hands it, with the item's images, to a new GalleryViewController.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.content.GalleryViewController;

import java.util.List;

/**
 * A gallery of the body: its pictures in a row that scrolls sideways (GalleryViewController).
 */
public class GalleryRowHolder extends ItemHolder {

    public static final int GALLERY_TYPE = newType();

    public static class GalleryItem extends ScrollPresenter.ScrollItem {
        public final List<ContentImage> images;

        public GalleryItem(List<ContentImage> images) {
            this.images = images;
        }
    }

    public final RecyclerView recycler;
    public GalleryViewController gallery;

    public GalleryRowHolder(ViewGroup parent) {
        super(parent, R.layout.item_scroll_gallery);
        // The cast requires the root view of item_scroll_gallery to be a RecyclerView.
        recycler = (RecyclerView) itemView;
    }

    public void bind(GalleryItem item) {
        // Replaced on every bind, so the field holds the controller for the item now shown.
        gallery = new GalleryViewController(recycler, item.images);
    }
}
