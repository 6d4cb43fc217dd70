/*
 * Binds the first two plain items of a block into a two-item layout, doing nothing when the
 * Outbrain SDK is not initialised, in which case the empty layout is inflated instead. For today's
 * blocks the toolbar is hidden; for others the today toolbar is hidden and the toolbar gets the
 * block title aligned left.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;

import com.outbrain.OBSDK.Outbrain;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItem;
import it.qualebex.qualebex.ui.utils.CNToolbar;

import java.util.ArrayList;

public class OBNewsFragment extends BlockFragment {

    @Override
    public int getLayoutResource() {
        return Outbrain.SDKInitialized() ? R.layout.fragment_block_two : R.layout.fragment_block_empty_ob;
    }

    @Override
    public void bind(Block block) {

        if (! Outbrain.SDKInitialized()) {
            return;
        }

        if (block.getAction() != null) {
            setAction(block.getAction(), true);
        }

        // For blocks that are not today's, setAction runs a second time with false after the
        // earlier call with true.
        if (block.isToday()) {
            toolbar.hide();
        } else {
            if (getView() != null) {
                View dossierToolbar = getView().findViewById(R.id.today_toolbar);
                if (dossierToolbar != null) {
                    dossierToolbar.setVisibility(View.GONE);
                }

                if (block.getAction() != null) {
                    setAction(block.getAction(), false);
                }
                toolbar.setTitle(block.getTitle(), CNToolbar.GRAVITY_LEFT);
            }
        }

        if (getView() != null) {
            View dossierToolbar = getView().findViewById(R.id.dossier_toolbar);
            if (dossierToolbar != null) {
                dossierToolbar.setVisibility(View.GONE);
            }

        }


        ArrayList<BlockItem> items = block.getItems();

        final int DEFAULT_POSITION = 0;

        // bindSimpleContentItem receives the full item list and a position, 0 and 1 for the two
        // slots.
        bindSimpleContentItem(R.id.first_item, items, DEFAULT_POSITION);
        bindSimpleContentItem(R.id.second_item, items, DEFAULT_POSITION + 1);
    }

}
