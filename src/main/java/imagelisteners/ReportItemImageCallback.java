/*
 * Switches a report row between its image and its text as ImageLoader reports progress: loading
 * shows the image container, and an error puts the item's description in its place.
 */
package imagelisteners;

import android.view.View;

import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * A report shows its image, or its description in the image's place when the image cannot be
 * loaded.
 */
public final class ReportItemImageCallback implements ImageLoader.ImageLoaderCallbacks {

    public final View imageContainer;
    public final QualeBexTextView description;
    public final BlockItemNews item;

    public ReportItemImageCallback(View imageContainer, QualeBexTextView description, BlockItemNews item) {
        this.imageContainer = imageContainer;
        this.description = description;
        this.item = item;
    }

    @Override
    public void onLoad() {
        // Hides the description again, so a description left by an earlier error is not shown
        // while this image loads.
        imageContainer.setVisibility(View.VISIBLE);
        description.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        imageContainer.setVisibility(View.GONE);
        // The text is filled only on error, so the description view holds text just when it stands
        // in for the image.
        description.setText(item.getDescription());
        description.setVisibility(View.VISIBLE);
    }
}
