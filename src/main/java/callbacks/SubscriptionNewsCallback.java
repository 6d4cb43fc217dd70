package callbacks;

import android.widget.Toast;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * Puts a page of the feed into the feed fragment: a refresh (page 1) replaces the list, a later
 * page is appended to it.
 */
public final class SubscriptionNewsCallback implements CoreController.ParsedResponse<List<FeedModel>> {
    public final FeedFragment fragment;

    public SubscriptionNewsCallback(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<FeedModel> items) {
        if (fragment.isRefreshing) {
            fragment.page = 1;
            fragment.adapter.items.clear();
        } else {
            fragment.page++;
        }
        // An empty page is the end of the feed.
        fragment.hasMore = !items.isEmpty();
        fragment.adapter.items.addAll(items);
        fragment.adapter.notifyDataSetChanged();
        // A feed reloaded after the follows changed starts from its top.
        if (fragment.fromSettings) {
            fragment.fromSettings = false;
            fragment.scrollToTop();
        }
        onDone();
    }

    @Override
    public void onError(String error) {
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), error, Toast.LENGTH_LONG).show();
        }
        onDone();
    }

    private void onDone() {
        fragment.isRefreshing = false;
        fragment.isLoading = false;
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.updateMessage();
    }
}
