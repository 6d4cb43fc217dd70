/*
 * Turns the combined results of four channel requests into the fragment's adapter state once all
 * of them have finished. Blocks become channels, while feature and dossier lists are handed to the
 * adapter as they are. The loading view is swapped for the swipe-refresh list only when the batch
 * succeeds. The fragment's adapter, swipe refresh and progress container are read and changed
 * directly, so the fragment must have them set before the requests complete.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.BlockChannel;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.List;

public final class ChannelsResponseHandler  implements MultipleCoreRequests.MultipleCoreRequestsResponse {

    public final ChannelsFragment fragment;
    /**
     * Request handles whose getResult values are read inside onAllFinished and cast to lists
     * there.
     */
    public final MultipleCoreRequests.CtrlRequest blockRequest;
    public final MultipleCoreRequests.CtrlRequest newsRequest;
    public final MultipleCoreRequests.CtrlRequest featureRequest;
    public final MultipleCoreRequests.CtrlRequest dossierRequest;

    public ChannelsResponseHandler(ChannelsFragment fragment,
                                   MultipleCoreRequests.CtrlRequest blockRequest,
                                   MultipleCoreRequests.CtrlRequest newsRequest,
                                   MultipleCoreRequests.CtrlRequest featureRequest,
                                   MultipleCoreRequests.CtrlRequest dossierRequest) {
        this.fragment = fragment;
        this.blockRequest = blockRequest;
        this.newsRequest = newsRequest;
        this.featureRequest = featureRequest;
        this.dossierRequest = dossierRequest;
    }

    @Override
    public void onAllFinished(boolean resultFromAllRequests) {
        // On failure only the refresh spinner stops and an error toast shows. The progress
        // container is left as it is and no adapter data changes.
        if (!resultFromAllRequests) {
            fragment.swipeRefresh.setRefreshing(false);
            Toast.makeText(fragment.getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
            return;
        }
        if (blockRequest.getResult() != null) {
            ArrayList<BlockChannel> channels = new ArrayList<>();
            for (Block block : (List<Block>) blockRequest.getResult()) {
                // Blocks without news items are skipped. For example, three blocks of which one is
                // empty give two channels, each built from its block's first news item and the
                // same news list.
                if (block.getNewsItems().size() != 0) {
                    channels.add(new BlockChannel((BlockItemNews) block.getNewsItems().get(0), (List) newsRequest.getResult()));
                }
            }
            // An empty channel list is treated like a null block result: the adapter data stays
            // unchanged and the error toast shows. Feature and dossier lists are still applied
            // below.
            if (!channels.isEmpty()) {
                fragment.adapter.setData(channels);
            } else {
                Toast.makeText(fragment.getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(fragment.getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
        }
        if (featureRequest.getResult() != null) {
            fragment.adapter.setFeatureChannel((List) featureRequest.getResult());
        }
        if (dossierRequest.getResult() != null) {
            fragment.adapter.setDossierChannel((List) dossierRequest.getResult());
        }
        // One notify covers the channel, feature and dossier changes made above.
        fragment.adapter.notifyDataSetChanged();
        fragment.progressContainer.setVisibility(View.GONE);
        fragment.swipeRefresh.setVisibility(View.VISIBLE);
        fragment.swipeRefresh.setRefreshing(false);
    }
}
