package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.content.ItemsActivity;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel's items, page by page from ChannelCtrl.getItemsByPage.
 */
public class ChannelActivity extends ItemsActivity {

    public static final String PARAM_CHANNEL = "activity.channel";

    public Channel channel;
    public ChannelCtrl ctrl;

    public static void start(Channel channel, Context context) {
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtra(PARAM_CHANNEL, channel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        channel = getIntent().getParcelableExtra(PARAM_CHANNEL);
        ctrl = new ChannelCtrl(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getScreenTitle() {
        return channel.getTitle();
    }

    @Override
    public void loadPage() {
        ctrl.getItemsByPage(channel, page, new CoreController.ParsedResponse<List<Block>>() {
            @Override
            public void onSuccess(List<Block> blocks) {
                List<BlockItemNews> items = new ArrayList<>();
                for (Block block : blocks) items.addAll(block.getNewsItems());
                onPage(items);
            }

            @Override
            public void onError(String error) {
                onPageError();
            }
        });
    }

    /**
     * An ad that takes the swipes (AdvertFragment) stops the list from scrolling meanwhile.
     */
    public void setScrollEnabled(boolean enabled) {
        recycler.suppressLayout(!enabled);
    }
}
