/*
 * Passes a fixed position to the adapter's setAnimateItem when run, so the call can be scheduled
 * to happen later.
 */
package app.comments;

import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsAdapter;

public final class AnimateItemRunnable implements Runnable {
    public final ScrollContentAndCommentsAdapter adapter;
    public final int position;

    public AnimateItemRunnable(ScrollContentAndCommentsAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        adapter.setAnimateItem(position);
    }
}
