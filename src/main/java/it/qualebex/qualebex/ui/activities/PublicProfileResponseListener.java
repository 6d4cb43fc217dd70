/*
 * Handles the public profile fetch: on success the parsed author is shown and the progress views
 * are hidden. On error a message is shown in a toast, and the progress views are hidden as well.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.network.CoreController;

public final class PublicProfileResponseListener implements CoreController.ParsedResponse {

    public final PublicProfileActivity activity;

    public PublicProfileResponseListener(PublicProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        CommentAuthor commentAuthor = (CommentAuthor) response;
        activity.showProfile(commentAuthor);
        activity.progressBar.setVisibility(View.GONE);
        activity.progressOverlay.setVisibility(View.GONE);
    }

    @Override
    public void onError(String message) {
        // A null message, or any message containing JSON, is replaced with the generic loading
        // error, so raw parser text is not shown; other messages appear as they are.
        if (message == null || message.contains("JSON"))
            message = activity.getContext().getString(R.string.error_loading);
        Toast.makeText(activity.getContext(), message, Toast.LENGTH_SHORT).show();
        activity.progressBar.setVisibility(View.GONE);
        activity.progressOverlay.setVisibility(View.GONE);
    }
}
