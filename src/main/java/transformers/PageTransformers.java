package transformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformers of the app's pagers.
 */
public final class PageTransformers {

    /**
     * Fades a page out as it slides away: fully opaque in place, transparent one page off.
     */
    public static final ViewPager.PageTransformer PAGE_TRANSFORMER = (View page, float position) ->
            page.setAlpha(Math.max(0f, 1f - Math.abs(position)));

    private PageTransformers() {
    }
}
