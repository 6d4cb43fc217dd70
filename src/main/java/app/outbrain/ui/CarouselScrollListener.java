/*
 * Keeps a carousel's page indicator in step with a snapping scroll view. It selects the matching
 * page while scrolling is in progress and again when it stops, and ignores the start of a scroll.
 */
package app.outbrain.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.outbrain.OBSDK.SmartFeed.viewholders.BrandedCarouselContainerViewHolder;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public final class CarouselScrollListener implements DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder> {
    public final BrandedCarouselContainerViewHolder carouselHolder;

    public CarouselScrollListener(BrandedCarouselContainerViewHolder carouselHolder) {
        this.carouselHolder = carouselHolder;
    }

    @Override
    public final void onScrollStart(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
        // Nothing to do : not required by our implementation
    }

    @Override
    public final void onScrollEnd(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
        // Once scrolling stops, the indicator is set to the position the view settled on,
        // overriding any target chosen mid-scroll.
        carouselHolder.pageIndicatorView.setSelection(adapterPosition);
    }

    @Override
    public final void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable RecyclerView.ViewHolder currentHolder, @Nullable RecyclerView.ViewHolder newCurrent) {
        // During the scroll, the indicator moves to the incoming page as soon as that page becomes
        // the target, not when the scroll finishes.
        carouselHolder.pageIndicatorView.setSelection(newPosition);
    }
}
