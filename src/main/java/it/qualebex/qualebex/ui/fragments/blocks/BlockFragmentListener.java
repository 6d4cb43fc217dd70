package it.qualebex.qualebex.ui.fragments.blocks;

import com.outbrain.OBSDK.Entities.OBRecommendation;

import it.qualebex.network.CoreController;

import java.util.List;

/**
 * Receives the Outbrain recommendation of a block slot, for the block fragment it belongs to.
 */
public abstract class BlockFragmentListener implements CoreController.ParsedResponse<List<OBRecommendation>> {

    public final BlockFragment fragment;

    public BlockFragmentListener(BlockFragment fragment) {
        this.fragment = fragment;
    }
}
