package it.qualebex.qualebex.core.models;

import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;

import java.util.List;

/**
 * A row of the channel explorer: the first news item of a block, with the latest news shown
 * beside it.
 */
public class BlockChannel {

    public final BlockItemNews item;
    public final List<Block> latest;

    public BlockChannel(final BlockItemNews item, final List<Block> latest) {
        this.item = item;
        this.latest = latest;
    }

    public BlockItemNews getItem() {
        return item;
    }

    public List<Block> getLatest() {
        return latest;
    }
}
