package scroll;

import it.qualebex.qualebex.ui.adapters.BlockAdapter;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;

/**
 * Renders the block at position once in the adapter's hidden preload container, so its images and
 * ad are loaded before the pager shows its own copy of the page. Each preload replaces the last.
 */
public final class PreloadPageRunnable implements Runnable {

    public final BlockAdapter adapter;
    public final int position;

    public PreloadPageRunnable(BlockAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        if (position >= adapter.blocks.size() || adapter.fragmentManager.isStateSaved()
                || adapter.pager.getRootView().findViewById(adapter.preloadContainer) == null) {
            return;
        }
        BlockFragment fragment = BlockFragment.getInstance(adapter.blocks.get(position), adapter.compact);
        if (fragment != null) {
            adapter.fragmentManager.beginTransaction().replace(adapter.preloadContainer, fragment).commit();
        }
    }
}
