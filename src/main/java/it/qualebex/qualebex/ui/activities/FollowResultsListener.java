/*
 * Gathers the results of four batched requests for the follow editor once all of them finish, and
 * shows the merged list in the search adapter. The list is shown only when the first request has a
 * result; otherwise an error toast appears, whatever the other three returned.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.List;

public final class FollowResultsListener implements MultipleCoreRequests.MultipleCoreRequestsResponse {

    public final MultipleCoreRequests.CtrlRequest firstRequest;
    public final MultipleCoreRequests.CtrlRequest secondRequest;
    public final MultipleCoreRequests.CtrlRequest thirdRequest;
    public final MultipleCoreRequests.CtrlRequest fourthRequest;
    public final EditUserFollowActivity activity;

    public FollowResultsListener(EditUserFollowActivity activity, MultipleCoreRequests.CtrlRequest firstRequest, MultipleCoreRequests.CtrlRequest secondRequest, MultipleCoreRequests.CtrlRequest thirdRequest, MultipleCoreRequests.CtrlRequest fourthRequest) {
        this.activity = activity;
        this.firstRequest = firstRequest;
        this.secondRequest = secondRequest;
        this.thirdRequest = thirdRequest;
        this.fourthRequest = fourthRequest;
    }

    @Override
    public void onAllFinished(boolean allSuccess) {
        // Success is judged only by the first request's result, so a failed second, third or
        // fourth request still leaves a partial list shown.
        if (firstRequest.getResult() != null) {
            // Merge the results of all four requests, skipping the missing ones
            List[] results = {(List) firstRequest.getResult(), (List) secondRequest.getResult(), (List) thirdRequest.getResult(), (List) fourthRequest.getResult()};
            // Results are appended in request order; for example, lists of 2, null, 3 and 1 items
            // give a merged list of 6, with the null one skipped.
            ArrayList merged = new ArrayList<>();
            for (List result : results) {
                if (result != null) {
                    merged.addAll(result);
                }
            }
            EditFollowSearchAdapter adapter = activity.searchAdapter;
            // If there is no adapter yet, the merged data is dropped and the follow progress is
            // left as it is.
            if (adapter != null) {
                adapter.setFollowData(merged);
                activity.searchAdapter.notifyDataSetChanged();
                activity.searchAdapter.showFollowProgress(false);
            }
        } else {
            Toast.makeText(activity.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
        }
    }
}
