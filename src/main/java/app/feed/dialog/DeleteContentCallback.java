/*
 * After a successful delete request, removes the deleted content from the screen that hosts the
 * dialog and notifies other screens through local broadcasts. What happens depends on the activity
 * type. The main screen's feed fragment drops the item directly. A public profile drops it and
 * notifies the main screen. A content screen notifies both the content and main receivers and then
 * closes itself. Errors are ignored.
 */
package app.feed.dialog;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.CoreController;

import org.json.JSONObject;

public final class DeleteContentCallback implements CoreController.ParsedResponse {
    public final FeedDialogViewCtrl dialogController;

    public DeleteContentCallback(FeedDialogViewCtrl dialogController) {
        this.dialogController = dialogController;
    }

    @Override
    public final void onSuccess(Object result) {
        JSONObject jsonObject = (JSONObject) result;
        // Acts only when the main activity's current fragment is the feed; any other fragment is
        // left untouched.
        if (dialogController.activity instanceof MainActivity && ((MainActivity) dialogController.activity).getCurrentFragment() instanceof FeedFragment) {
            ((FeedFragment) ((MainActivity) dialogController.activity).getCurrentFragment()).onFeedItemRemove(dialogController.content.getId());
        }

        if (dialogController.activity instanceof PublicProfileActivity) {
            ((PublicProfileActivity) dialogController.activity).onFeedItemRemove(dialogController.content.getId());
            // Broadcasts the delete flag and content id under the "MainActivity" action, for any
            // receiver registered on that action.
            LocalBroadcastManager.getInstance(dialogController.activity)
                    .sendBroadcast(new Intent("MainActivity")
                            .putExtra("FEED_CONTENT_DELETE", true)
                            .putExtra("FOLLOW_CONTENT_ID", dialogController.content.getId()));
        }

        if (dialogController.activity instanceof ContentActivity) {
            LocalBroadcastManager.getInstance(dialogController.activity)
                    .sendBroadcast(new Intent("ContentActivity")
                            .putExtra("FEED_CONTENT_DELETE", true)
                            .putExtra("FOLLOW_CONTENT_ID", dialogController.content.getId()));
            LocalBroadcastManager.getInstance(dialogController.activity)
                    .sendBroadcast(new Intent("MainActivity")
                            .putExtra("FEED_CONTENT_DELETE", true)
                            .putExtra("FOLLOW_CONTENT_ID", dialogController.content.getId()));
            // Finishes only after both broadcasts have been sent, leaving the screen that showed
            // the deleted content.
            dialogController.activity.finish();
        }
    }

    @Override
    public final void onError(String serverResponse) {
        // Nothing to do
    }
}
