package measure;

import android.widget.ImageView;

import it.qualebex.qualebex.ui.utils.MeasureView;

/**
 * Makes an image as tall as the measured container around it.
 */
public final class ImageMeasureCallback implements MeasureView.OnMeasureListener {

    public final ImageView image;

    public ImageMeasureCallback(ImageView image) {
        this.image = image;
    }

    @Override
    public void onMeasure(int width, int height) {
        image.getLayoutParams().height = height;
        image.requestLayout();
    }
}
