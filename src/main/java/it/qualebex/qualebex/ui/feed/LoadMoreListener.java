package it.qualebex.qualebex.ui.feed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a list scrolled down to its end.
 */
public class LoadMoreListener extends RecyclerView.OnScrollListener {

    public final Runnable loadMore;

    public LoadMoreListener(Runnable loadMore) {
        this.loadMore = loadMore;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            loadMore.run();
        }
    }
}
