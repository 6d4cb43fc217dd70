package it.qualebex.qualebex.ui.fragments.blocks;

import it.qualebex.qualebex.R;

/**
 * The five latest news, as a list of titles.
 */
public class LatestNewsFragment extends ItemsBlockFragment {

    @Override
    public int[] getItemIds() {
        return new int[]{R.id.first_item, R.id.second_item, R.id.third_item, R.id.fourth_item, R.id.fifth_item};
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_latest;
    }
}
