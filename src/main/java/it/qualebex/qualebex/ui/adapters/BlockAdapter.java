/*
 * Pages a list of Block objects as fragments in a ViewPager2, creating one BlockFragment per
 * position and caching it by position. The constructor binds itself to the pager and registers a
 * page callback. That callback uses currentPosition and previousPosition to tell cached fragments
 * when they are hidden, shown, selected once scrolling settles, or have finished scrolling.
 * setBlocks replaces the list and clears the cache; addBlocks appends and keeps it. When a preload
 * container id is set, creating a fragment also posts a preload of the next position.
 */
package it.qualebex.qualebex.ui.adapters;

import scroll.PreloadPageRunnable;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.fragments.blocks.AdvertFragment;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.utils.verticalviewpager.VerticalPageSensibility;
import it.qualebex.qualebex.ui.utils.verticalviewpager.VerticalPageTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unused")
public class BlockAdapter extends FragmentStateAdapter {

    /**
     * Read by every page callback; a position with no cached entry gives null, fails instanceof
     * and is skipped.
     */
    public final HashMap<Integer, Fragment> fragments = new HashMap<>();

    public final FragmentManager fragmentManager;

    public ViewPager2 pager;

    public final boolean compact;

    /**
     * currentPosition changes only in onPageSelected; previousPosition copies it on every
     * scroll-state change, idle or not.
     */
    public int currentPosition = 0, previousPosition = 0;

    public List<Block> blocks = new ArrayList<>();

    @IdRes
    public int preloadContainer = 0;

    public BlockAdapter(FragmentActivity fa, ViewPager2 container, boolean compact) {

        super(fa);

        this.fragmentManager = fa.getSupportFragmentManager();

        this.pager = container;

        this.compact = compact;

        // Field initializers have already run, so blocks is an empty list and the pager starts
        // with zero pages until blocks are set.
        container.setAdapter(this);
        container.setPageTransformer(new VerticalPageTransformer());
        container.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrollStateChanged(int state) {

                // onSelect receives the new and previous positions only when scrolling settles.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {

                    Fragment fragment = fragments.get(currentPosition);

                    if (fragment instanceof BlockFragment) {

                        ((BlockFragment) fragment).onSelect(currentPosition, previousPosition);
                    }

                }

                previousPosition = currentPosition;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Fires whenever the offset is outside the 0.4 to 0.6 band, e.g. 0.7 or 0.2, so it
                // can repeat many times in one scroll. It uses currentPosition, not the position
                // argument.
                if (positionOffset > 0.6F || positionOffset < 0.4F) {

                    Fragment fragment = fragments.get(currentPosition);

                    if (fragment instanceof BlockFragment) {

                        ((BlockFragment) fragment).onScrollFinished();
                    }
                    
                }
            }

            @Override
            public void onPageSelected(int position) {

                // The page being left is hidden before currentPosition moves, then the new page is
                // shown.
                Fragment fragment = fragments.get(currentPosition);

                if (fragment instanceof BlockFragment) {

                    ((BlockFragment) fragment).onHide();
                }

                currentPosition = position;

                fragment = fragments.get(currentPosition);

                if (fragment instanceof BlockFragment) {

                    ((BlockFragment) fragment).onShow();

                    if (fragment instanceof AdvertFragment) {

                        // An advert page switches the pager to low sensitivity.
                        VerticalPageSensibility.setLowSensibility(container);
                    }

                }

                // Hook called after the new page is shown; LoadMoreBlockAdapter overrides it.
                BlockAdapter.this.onPageScrolled(position);
            }

        });

    }

    /* ADAPTER */

    @Override
    public int getItemCount () {

        return blocks.size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {

        // Builds a fragment only on a cache miss with an in-range position; otherwise the cached
        // one, or a blank Fragment, is returned.
        if (fragments.get(position) == null &&
                position >= 0 && position < blocks.size()) {

            BlockFragment fragment = BlockFragment.getInstance(blocks.get(position), compact);

            fragments.put(position, fragment);

            if (preloadContainer != 0) {

                // Preloads only an existing next block: with 5 blocks, creating position 3 posts a
                // preload of 4, and creating position 4 posts nothing.
                if ((position + 1) >= 0 && (position + 1) < blocks.size())
                    pager.post(new PreloadPageRunnable(this, position + 1));

            }

        }

        Fragment fragment = fragments.get(position);

        return (fragment != null) ? fragment :  new Fragment();
    }

    /* LISTENERS */

    public void onPageScrolled(int position) { }

    /* BLOCKS */

    @SuppressLint("NotifyDataSetChanged")
    public void setBlocks (List<Block> blocks) {

        // The caller's list is kept as is, so a later addBlocks appends into that same list.
        this.blocks = blocks;

        // The cache is cleared so fragments of old blocks are not shown for the new list.
        fragments.clear();

        notifyDataSetChanged();
    }

    public List<Block> getBlocks () {

        return blocks;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addBlocks (List<Block> blocks) {

         // The cache is kept, so existing positions keep their fragments and only new ones are
         // created.
         this.blocks.addAll(blocks);

         notifyDataSetChanged();
    }

    /* PRELOAD */

    public void setPreloadContainer (@IdRes int preloadContainer) {

        this.preloadContainer = preloadContainer;
    }

    /**
     * Used by LoadMoreBlockAdapter to build its toasts.
     */
    public Context getContext () {

        return pager.getContext();
    }

}
