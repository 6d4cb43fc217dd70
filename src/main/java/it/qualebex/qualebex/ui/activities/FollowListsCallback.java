/*
 * Once two follow-list requests have both finished, merges their results into one list for the
 * edit-follow adapter. Success is judged only by the first request's result; the ok flag is not
 * read.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.List;

public final class FollowListsCallback implements MultipleCoreRequests.MultipleCoreRequestsResponse {

    public final EditUserFollowActivity activity;
    public final MultipleCoreRequests.CtrlRequest firstRequest;
    public final MultipleCoreRequests.CtrlRequest secondRequest;

    public FollowListsCallback(final EditUserFollowActivity activity, final MultipleCoreRequests.CtrlRequest first, final MultipleCoreRequests.CtrlRequest second) {
        this.activity = activity;
        this.firstRequest = first;
        this.secondRequest = second;
    }
    @Override
    public void onAllFinished(boolean ok) {

        // A null first result counts as a failed load, and the second result alone never fills the
        // list.
        if (this.firstRequest.getResult() != null) {

            // The lists are raw types, so nothing checks their elements here; the adapter gets
            // whatever objects the requests returned.
            List[] results = {(List) this.firstRequest.getResult(), (List) this.secondRequest.getResult()};
            ArrayList followData = new ArrayList<>();

            // Items from the first request come before those from the second, and a null result is
            // skipped, so a result of 3 items plus a null result gives 3 items.
            for (List result : results) {
                if (result != null) {
                    followData.addAll(result);
                }
            }

            EditFollowSearchAdapter adapter = this.activity.adapter;
            // If the adapter does not exist yet, the merged data is dropped.
            if (adapter != null) {
                adapter.setFollowData(followData);
                this.activity.adapter.notifyDataSetChanged();
            }

        } else {

            Toast.makeText(this.activity.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
        }

    }
}
