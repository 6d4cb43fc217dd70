package it.qualebex.qualebex.ui.fragments.blocks;

import it.qualebex.qualebex.R;

/**
 * One video over the whole page, on the dark theme.
 */
public class SingleVideoFragment extends VideoGalleryFragment {

    @Override
    public int[] getItemIds() {
        return new int[]{R.id.first_item};
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_video;
    }
}
