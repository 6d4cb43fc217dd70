/*
 * Turns each measure callback into a new layout height for the target, which must be an
 * AppCompatImageView or onMeasure fails on the cast.
 */
package app.support;

import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.ui.fragments.blocks.NewsDoubleFragment;
import it.qualebex.qualebex.ui.utils.MeasureView;

/**
 * Sets an image's height from a measure.
 */
public final class CallbackDelegate implements MeasureView.OnMeasureListener {

    public final Object target;

    public CallbackDelegate(Object target) {
        this.target = target;
    }

    @Override
    public void onMeasure(int dir, int value) {
        AppCompatImageView imageView = (AppCompatImageView) target;
        int defaultValue = NewsDoubleFragment.DEFAULT_VALUE;
        // Only the params field is changed, so the new height shows once the view is laid out
        // again.
        imageView.getLayoutParams().height = value;
    }
}
