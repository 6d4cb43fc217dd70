package it.qualebex.qualebex.ui.utils.verticalviewpager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Swipe sensitivity of a ViewPager2.
 */
public final class VerticalPageSensibility {

    /**
     * A swipe must travel the paging touch slop, longer than the default, before the pager moves,
     * so drags inside the page (an ad's own gestures) do not turn the page.
     */
    public static void setLowSensibility(ViewPager2 pager) {
        View child = pager.getChildAt(0);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
        }
    }
}
