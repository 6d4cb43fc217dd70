/*
 * Sets the dark theme on each bind, then lets ItemsBlockFragment fill three video slots with the
 * block's items 0 to 2; SingleVideoFragment inherits this with a single slot.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;

/**
 * Three videos on the dark theme; a tap plays one.
 */
public class VideoGalleryFragment extends ItemsBlockFragment {

    @Override
    public void bind(Block block) {
        setTheme(THEME_DARK);
        super.bind(block);
    }

    @Override
    public int[] getItemIds() {
        return new int[]{R.id.first_item, R.id.second_item, R.id.third_item};
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_videos;
    }
}
