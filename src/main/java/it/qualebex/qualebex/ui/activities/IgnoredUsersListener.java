/*
 * Loads the list of ignored users into the follow editor's search adapter, and stops the adapter's
 * dislike progress indicator on success and on error.
 */
package it.qualebex.qualebex.ui.activities;

import com.android.volley.VolleyError;

import it.qualebex.network.rest.CoreResponseListener;

import java.util.List;

public final class IgnoredUsersListener extends CoreResponseListener {

    public IgnoredUsersListener(EditUserFollowActivity activity) {
        this.activity = activity;
    }

    public final EditUserFollowActivity activity;

    @Override
    public void onSuccess(Object obj) {
        List ignored = (List) obj;
        // A null list or a missing adapter skips the update, and the dislike progress stays
        // visible.
        if (activity.searchAdapter!=null && ignored!=null) {
            activity.searchAdapter.setIgnoreUserData(ignored);
            activity.searchAdapter.notifyDataSetChanged();
            activity.searchAdapter.showDislikeProgress(false);
        }
    }

    @Override
    public void onError(VolleyError error) {
        activity.searchAdapter.showDislikeProgress(false);
    }
}
