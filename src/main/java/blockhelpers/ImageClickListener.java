/*
 * Tapping an image of the gallery block opens the gallery screen on the fragment's whole image
 * list, starting at this listener's index.
 */
package blockhelpers;

import android.view.View;

import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.fragments.blocks.ImageGalleryFragment;

/**
 * Opens the gallery block's images full screen at the tapped one.
 */
public final class ImageClickListener implements View.OnClickListener {

    public final ImageGalleryFragment fragment;
    public final int imageIndex;

    public ImageClickListener(ImageGalleryFragment fragment, int imageIndex) {
        this.fragment = fragment;
        this.imageIndex = imageIndex;
    }

    @Override
    public void onClick(View view) {
        // fragment.images is read at tap time, not when the listener is built, so the gallery sees
        // the list as it is then.
        GalleryActivity.start(fragment.images, imageIndex, view.getContext());
    }
}
