/*
 * Pages through a channel's blocks into a ViewPager2. onCreate reads the channel from the extras,
 * builds the toolbar and a LoadMoreBlockAdapter, then requests the first page. Each request goes
 * through ChannelCtrl.getItemsWithAds with the current page number. On success, page advances and
 * the adapter is told whether asking for more is worthwhile. The adapter calls loadPages when it
 * wants more. The fragments it shows reach back through setScrollEnabled and setToolbarVisibility.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.ui.adapters.LoadMoreBlockAdapter;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel's items as the home's pager of blocks, page by page from ChannelCtrl.getItemsWithAds:
 * each item a block, the channel's ads placed among them (AdvertFragment pages). A page with no
 * item ends the loading of more.
 */
public class ChannelActivity extends CoreActivity implements BlockFragment.ToolbarActivity {

    public static final String PARAM_CHANNEL = "activity.channel";

    public Channel channel;
    public ChannelCtrl ctrl;
    public CNToolbar toolbar;
    public ViewPager2 pager;
    public LoadMoreBlockAdapter blockAdapter;
    public View progressContainer;
    /**
     * Next page to request. It starts at ChannelCtrl.PAGE_START and only increases inside
     * onSuccess, so a failed request leaves it unchanged.
     */
    public int page = ChannelCtrl.PAGE_START;

    public static void start(Channel channel, Context context) {
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtra(PARAM_CHANNEL, channel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        channel = getIntent().getParcelableExtra(PARAM_CHANNEL);
        ctrl = new ChannelCtrl(this);
        toolbar = CNToolbar.build(this).showBack().setTitle(channel.getTitle());
        progressContainer = findViewById(R.id.progress_container);
        pager = findViewById(R.id.channel_pager);
        // The index the adapter passes is ignored: loading always continues from the page field.
        blockAdapter = new LoadMoreBlockAdapter(this, pager, true) {
            @Override
            public void loadPages(int index) {
                loadPage();
            }
        };
        // The spinner is shown only here, before the first request; every response, success or
        // error, hides it again.
        progressContainer.setVisibility(View.VISIBLE);
        loadPage();
    }

    public void loadPage() {
        ctrl.getItemsWithAds(channel, page, new CoreController.ParsedResponse<List<Block>>() {
            @Override
            public void onSuccess(List<Block> blocks) {
                progressContainer.setVisibility(View.GONE);
                // The page advances before the content is checked, so an empty or ads-only page
                // still moves the counter on.
                page++;
                boolean items = false;
                // For example, blocks [ad, ad] leave items false, while [ad, item] set it true; a
                // page of only ads counts the same as an empty one.
                for (Block block : blocks) items |= !block.isAdvert();
                blockAdapter.hasToLoadMore(items);
                // With no real item, loading stops and nothing is added, so a trailing page of ads
                // alone is never shown.
                blockAdapter.addBlocks(items ? blocks : new ArrayList<>());
            }

            @Override
            public void onError(String error) {
                // page is not advanced here, so the next call to loadPage asks for the same page
                // again.
                progressContainer.setVisibility(View.GONE);
                Toast.makeText(ChannelActivity.this, R.string.error_loading, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * An ad that takes the swipes (AdvertFragment) stops the pager meanwhile.
     */
    public void setScrollEnabled(boolean enabled) {
        pager.setUserInputEnabled(enabled);
    }

    /**
     * An ad's page (AdvertFragment) hides the toolbar while it shows.
     */
    @Override
    public void setToolbarVisibility(boolean visible) {
        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
