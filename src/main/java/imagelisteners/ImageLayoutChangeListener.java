package imagelisteners;

import android.view.View;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.fragments.blocks.NewsSingleFragment;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Loads the single news image in the format that fits its view each time the view's size changes:
 * square for a view taller than wide, landscape otherwise.
 */
public final class ImageLayoutChangeListener implements View.OnLayoutChangeListener {

    public final NewsSingleFragment fragment;
    public final ContentImage image;

    public ImageLayoutChangeListener(NewsSingleFragment fragment, ContentImage image) {
        this.fragment = fragment;
        this.image = image;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        int height = bottom - top;
        if (width == oldRight - oldLeft && height == oldBottom - oldTop) return;
        String url = height > width ? image.getSquare(ContentImage.Quality.MID) : image.getLandscape(ContentImage.Quality.MID);
        ImageLoader.load(url, fragment.image);
    }
}
