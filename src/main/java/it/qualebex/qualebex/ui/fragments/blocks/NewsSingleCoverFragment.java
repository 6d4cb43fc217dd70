package it.qualebex.qualebex.ui.fragments.blocks;

import it.qualebex.qualebex.R;

/**
 * One news item over its full-page cover image.
 */
public class NewsSingleCoverFragment extends ItemsBlockFragment {

    @Override
    public int[] getItemIds() {
        return new int[]{R.id.first_item};
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_cover;
    }
}
