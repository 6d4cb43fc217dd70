/*
 * Receives the result of a launched screen. When it comes back OK with data, re-requests the
 * ignored-users list and updates the follow and block state of the matching row in the adapter.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class FollowResultCallback implements ActivityResultCallback {

    public final EditUserFollowActivity activity;

    public FollowResultCallback(final EditUserFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object activityResult) {

        ActivityResult result = (ActivityResult) activityResult;
        if (result.getResultCode() == Activity.RESULT_OK) {

            Intent data = result.getData();

            if (data != null) {

                // Missing extras default to false, so a result without them marks the user as
                // neither blocked nor followed.
                boolean blocked = data.getBooleanExtra("BLOCK_USER_REQUEST", false);
                boolean followed = data.getBooleanExtra("FOLLOW_USER_REQUEST", false);
                // The user id is null if the extra is absent, and it is passed to the adapter
                // unchanged.
                String userIdResult = data.getStringExtra("comment-author-id");

                // The ignore list is requested asynchronously, and the adapter update below runs
                // without waiting for it.
                activity.userCtrl.getIgnoreUserList(new IgnoredUsersListener(activity));

                activity.adapter.updateFollowData(userIdResult, followed, blocked);

            }

        }

    }
}
