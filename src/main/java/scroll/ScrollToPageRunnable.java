package scroll;

import it.qualebex.qualebex.ui.adapters.LoadMoreBlockAdapter;

/**
 * Gives the pager its adapter back, after a change of blocks, on the page it was showing.
 */
public final class ScrollToPageRunnable implements Runnable {

    public final LoadMoreBlockAdapter adapter;
    public final int position;

    public ScrollToPageRunnable(LoadMoreBlockAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        adapter.pager.setAdapter(adapter);
        adapter.pager.setCurrentItem(position, false);
    }
}
