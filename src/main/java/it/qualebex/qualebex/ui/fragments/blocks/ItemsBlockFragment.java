package it.qualebex.qualebex.ui.fragments.blocks;

import androidx.annotation.IdRes;

import it.qualebex.qualebex.core.models.Block;

/**
 * A block of item slots filled in order with the block's items, news or Outbrain ads; a slot
 * without an item is hidden.
 */
public abstract class ItemsBlockFragment extends BlockFragment {

    @IdRes
    public abstract int[] getItemIds();

    @Override
    public void bind(Block block) {
        if (toolbar != null) {
            toolbar.setTitle(block.getTitle());
            setAction(block.getAction(), false);
        }
        int[] itemIds = getItemIds();
        for (int i = 0; i < itemIds.length; i++) {
            bindSimpleContentItem(itemIds[i], block.getItems(), i);
        }
    }
}
