/*
 * When the comments options load, builds a comments fragment and attaches it to the notification
 * activity's container; an error is only shown as a toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.network.CoreController;

public final class CommentsResponseHandler implements CoreController.ParsedResponse {

    public final ContentNotificationActivity activity;

    public CommentsResponseHandler(final ContentNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {

        // getStringExtra returns null when the launch intent carries no comment id, and that null
        // is passed on as is.
        CommentsFragment commentsFragment = CommentsFragment.getInstance((CommentsOptions) data, 100, activity.launchIntent.getStringExtra("KEY_COMMENT_ID"));

        // commitAllowingStateLoss lets the add run even if the reply arrives after the activity
        // saved its state, but the fragment can then be lost on restore.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.comments_fragment_container, commentsFragment).commitAllowingStateLoss();

    }

    @Override
    public void onError(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

}
