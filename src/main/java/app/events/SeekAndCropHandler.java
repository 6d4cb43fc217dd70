package app.events;

import it.qualebex.qualebex.ui.fragments.blocks.NewsSingleFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * owner is the news fragment whose text is cropped.
 */
public final class SeekAndCropHandler implements QualeBexTextView.OnCroppedListener {

    public final Object owner;

    public SeekAndCropHandler(Object event) {
        owner = event;
    }


    /*** FROM NEWS SINGLE FRAGMENT ***/

    @Override
    public void onCrop(boolean isCropped, CharSequence text) {
        // Layouts are adjusted only when the text fit without cropping.
        if (!isCropped) {
            ((NewsSingleFragment) owner).adjustLayouts();
        }
    }

}
