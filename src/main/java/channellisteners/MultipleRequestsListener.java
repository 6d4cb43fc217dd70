/*
 * Receives the joint outcome of two requests, an items page and the ads. On success it hands
 * callback one merged block list. On failure it passes a single error string. The merge itself,
 * meaning where the ads land, is decided by AdCtrl.mergeBlocks, not here.
 */
package channellisteners;

import it.qualebex.qualebex.core.controllers.AdCtrl;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

import java.util.List;

/**
 * Joins a page of a channel's items with the channel's ads: the ads are placed among the items
 * (AdCtrl.mergeBlocks). If either request fails the page fails with that request's error.
 */
public final class MultipleRequestsListener implements MultipleCoreRequests.MultipleCoreRequestsResponse {
    public final CoreController.ParsedResponse<String> tokenResponse;
    public final MultipleCoreRequests.CtrlRequest itemsRequest;
    public final CoreController.ParsedResponse<List<Block>> callback;
    public final MultipleCoreRequests.CtrlRequest adsRequest;

    public MultipleRequestsListener(CoreController.ParsedResponse<String> tokenResponse,
                                    MultipleCoreRequests.CtrlRequest itemsRequest,
                                    CoreController.ParsedResponse<List<Block>> callback,
                                    MultipleCoreRequests.CtrlRequest adsRequest) {
        this.tokenResponse = tokenResponse;
        this.itemsRequest = itemsRequest;
        this.callback = callback;
        this.adsRequest = adsRequest;
    }

    @Override
    public void onAllFinished(boolean allSuccess) {
        if (!allSuccess) {
            // The items request's error takes precedence. If items failed with "timeout" and the
            // ads succeeded, callback gets "timeout". If both failed, only the items error is
            // reported. The ads error is used only when the items request has none.
            callback.onError(itemsRequest.getError() != null ? itemsRequest.getError() : adsRequest.getError());
            return;
        }
        // The casts are unchecked. They assume itemsRequest yields a list of Block, as
        // ChannelItemsListener produces, and adsRequest a list of AdResponse.
        callback.onSuccess(AdCtrl.mergeBlocks((List<Block>) itemsRequest.getResult(), (List<AdResponse>) adsRequest.getResult()));
    }
}
