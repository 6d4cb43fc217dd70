/*
 * Loads channel trees and channel content pages. It pairs each APICtrl endpoint with a listener
 * that turns the JSON into Channel or Block lists. The same callback is passed to each listener
 * twice, once for errors and once for results. getItemsWithAds first waits for a token. It then
 * runs the page request and the channel-ad request together through MultipleCoreRequests, and a
 * MultipleRequestsListener combines the two results. adCtrl shares this controller's VolleyUi.
 */
package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;

import channellisteners.ChannelItemsListener;
import channellisteners.MultipleRequestsListener;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.VolleyUi;

import java.util.List;

public class ChannelCtrl extends UICtrl {

    /**
     * Page numbers start at 1, not 0.
     */
    public static final Integer PAGE_START = 1;

    public final AdCtrl adCtrl;

    public ChannelCtrl(VolleyUi ui) {
        super(ui);
        this.adCtrl = new AdCtrl(ui);
    }

    public void getChannels(CoreController.ParsedResponse<List<Channel>> callback) {
        ((APICtrl) rest).getChannels(null, new AllChannelsListener(callback, callback));
    }

    /**
     * A null channel sends a null URL, which requests the top-level list. The listener then falls
     * back to its default base URL.
     */
    public void getChannels(@Nullable  Channel channel, CoreController.ParsedResponse<List<Channel>> callback) {
        ((APICtrl) rest).getChannels(channel != null ? channel.getSubChannelsUrl() : null, new SubChannelsListener(callback, channel, callback));
    }

    public void getDossierList(CoreController.ParsedResponse<List<Channel>> callback) {
        ((APICtrl) rest).getDossierList(new DossierListListener(callback, callback));
    }

    public void getDossierList(Channel channel, CoreController.ParsedResponse<List<Channel>> callback) {
        ((APICtrl) rest).getDossierList(new DossierSubChannelsListener(callback, channel, callback));
    }

    public void getFeaturedList(CoreController.ParsedResponse<List<Channel>> callback) {
        ((APICtrl) rest).getFeaturedList(new FeaturedListListener(callback, callback));
    }

    public void getFeaturedList(Channel channel, CoreController.ParsedResponse<List<Channel>> callback) {
        ((APICtrl) rest).getFeaturedList(new FeaturedSubChannelsListener(callback, channel, callback));
    }

    /** Retrieves and parses (converts) a page of items from the BE url */
    public void getItemsByPage(Channel channel, CoreController.ParsedResponse<List<Block>> callback) {
        getItemsByPage(channel, PAGE_START, callback);
    }

    /**
     * Reads the channel's content URL on each call, so channel must be non-null with a content URL
     * set.
     */
    public void getItemsByPage(final Channel channel, final Integer page, CoreController.ParsedResponse<List<Block>> callback) {
        String urlPage = channel.getContentUrl().parse();

        ((APICtrl) rest).getChannelItems(urlPage, getToken(), page, new ChannelItemsListener(callback, channel, callback));
    }

    /**
     * The ad request starts only after a token has been obtained. A token failure reaches the
     * callback's onError, and neither request is sent.
     */
    public void getItemsWithAds(Channel channel, int page, final CoreController.ParsedResponse<List<Block>> callback) {
        getToken(new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String result) {
                // The two requests name their target methods as strings ("getItemsByPage" on this
                // controller, "getChannel" on adCtrl). Those names and argument lists must stay in
                // step with the real method signatures.
                MultipleCoreRequests.CtrlRequest request1 =
                        new MultipleCoreRequests.CtrlRequest<>(
                                ChannelCtrl.this,
                                "getItemsByPage", channel, page
                        );
                MultipleCoreRequests.CtrlRequest request2 =
                        new MultipleCoreRequests.CtrlRequest<>(
                                adCtrl,
                                "getChannel", page
                        );

                MultipleCoreRequests multiple = new MultipleCoreRequests(
                        request1,
                        request2
                );

                multiple.start(new MultipleRequestsListener(
                        this, request1, callback, request2
                ));
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }
}
