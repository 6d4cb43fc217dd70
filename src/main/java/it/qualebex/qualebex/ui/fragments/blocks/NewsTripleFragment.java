/*
 * Binds the block's items 0, 1 and 2 to three stacked slots, because ItemsBlockFragment.bind walks
 * getItemIds in this order.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import it.qualebex.qualebex.R;

/**
 * Three news items one under the other.
 */
public class NewsTripleFragment extends ItemsBlockFragment {

    @Override
    public int[] getItemIds() {
        return new int[]{R.id.first_item, R.id.second_item, R.id.third_item};
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_triple;
    }
}
