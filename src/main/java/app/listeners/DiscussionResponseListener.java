/*
 * Passes a successful network response, cast to an ArrayList, to the new-discussion fragment's
 * adapter. Errors are ignored, so the adapter keeps its earlier data on failure.
 */
package app.listeners;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;

public final class DiscussionResponseListener extends CoreResponseListener {

    public final NewDiscussionUploadFragment discussionFragment;

    @Override
    public void onError(VolleyError error) {
        //nothing
    }

    @Override
    public void onSuccess(Object response) {
        ArrayList list = (ArrayList) response;
        discussionFragment.dataAdapter.setData(list);
    }

    public DiscussionResponseListener(NewDiscussionUploadFragment fragment) {
        this.discussionFragment = fragment;
    }
}
