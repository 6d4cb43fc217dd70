package it.qualebex.qualebex.core.models;

import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;

import java.util.List;

/**
 * A row of the channel explorer: the first news item of a block of the latest news, with the
 * explorer's channels.
 */
public class BlockChannel {

    public final BlockItemNews item;
    public final List<Channel> channels;

    public BlockChannel(final BlockItemNews item, final List<Channel> channels) {
        this.item = item;
        this.channels = channels;
    }

    public BlockItemNews getItem() {
        return item;
    }

    public List<Channel> getChannels() {
        return channels;
    }
}
