/*
 * Adds one trailing SkeletonBlock page after the blocks. When the pager lands on that page, the
 * subclass's loadPages runs if loadMore is set; otherwise the pager scrolls back to the last
 * block. If setBlocks or addBlocks changes the list while the user is at or past the last block,
 * the pager's adapter is detached and a posted runnable scrolls back to that position.
 */
package it.qualebex.qualebex.ui.adapters;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import scroll.ScrollToPageRunnable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.fragments.blocks.SkeletonBlock;

import java.util.List;

public abstract class LoadMoreBlockAdapter extends BlockAdapter {

    public boolean loadMore;

    public LoadMoreBlockAdapter(FragmentActivity fa, ViewPager2 container, boolean compact) {

        super(fa, container, compact);

        container.setSaveFromParentEnabled(false);
    }

    @Override
    public int getItemCount () {

        // For example, 10 blocks give 11 pages, with the skeleton at index 10.
        return super.getItemCount() + 1;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {

        return (position == super.getItemCount()) ? new SkeletonBlock() : super.createFragment(position);
    }

    @Override
    public void onPageScrolled(int position) {

        // super.getItemCount is the block count, which equals the skeleton's index; loadPages
        // receives it as the first index to load.
        if (position == super.getItemCount()) {

            if (loadMore) {

                loadPages(super.getItemCount());
            } else {

                pager.setCurrentItem(position - 1, true);
            }

        }
    }

    @Override
    public void setBlocks (List<Block> blocks) {

        int currentItem = pager.getCurrentItem();
        // Measured before the list changes: with 10 blocks, currentItem 9 or 10 counts as last.
        boolean isLast = currentItem >= (super.getItemCount() - 1);

        super.setBlocks(blocks);

        if (isLast) {

            pager.setAdapter(null);
            pager.post(new ScrollToPageRunnable(this, currentItem));
        }

    }

    @Override
    public void addBlocks (List<Block> blocks) {

        int currentItem = pager.getCurrentItem();

        // An empty page steps back from the skeleton and shows a no-more toast; the list stays
        // unchanged.
        if (blocks.size() == 0) {

            pager.setCurrentItem(currentItem - 1, true);

            if (getContext() != null)
                Toast.makeText(getContext(), getContext().getString(R.string.load_more_no_more), Toast.LENGTH_LONG).show();

            return;
        }

        boolean isLast = currentItem >= (super.getItemCount() - 1);

        super.addBlocks(blocks);

        if (isLast) {

            pager.setAdapter(null);
            pager.post(new ScrollToPageRunnable(this, currentItem));
        }

    }

    public int getNewsCount() {

        int count  = 0;

        for (Block fragment: getBlocks()) {

            // Advert blocks are skipped, so only non-advert blocks are counted.
            if (fragment.isAdvert()) continue;

            count++;
        }

        return count;
    }

    public void hasToLoadMore(boolean loadMore) {

        this.loadMore = loadMore;
    }

    public boolean isLoadMore(int position) {

        // True only at the skeleton's index while loadMore is set.
        return (position == super.getItemCount() && loadMore);
    }

    public abstract void loadPages(int index);

}
