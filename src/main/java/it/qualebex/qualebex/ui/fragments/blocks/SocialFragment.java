package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;

/**
 * A post from the social networks: its image opens in the gallery, the rest of it opens the post.
 */
public class SocialFragment extends ItemsBlockFragment {

    @Override
    public void bind(Block block) {
        super.bind(block);
        if (getView() != null && !block.getNewsItems().isEmpty()) {
            View image = getView().findViewById(R.id.first_item).findViewById(R.id.item_double_image);
            image.setOnClickListener(new ActivityClickListener(this, block.getNewsItems().get(0), 3));
        }
    }

    @Override
    public int[] getItemIds() {
        return new int[]{R.id.first_item};
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_social;
    }
}
