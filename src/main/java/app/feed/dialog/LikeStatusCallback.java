/*
 * Receives the current like state for the dialog's content, builds the magazine item list from it,
 * shows that list and opens the dialog. The dialog opens either way: on error it falls back to the
 * list built with likes disabled.
 */
package app.feed.dialog;

import android.util.Log;

import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.CoreController;

public final class LikeStatusCallback implements CoreController.ParsedResponse {
    public final FeedDialogViewCtrl dialogController;

    public LikeStatusCallback(FeedDialogViewCtrl dialogController) {
        this.dialogController = dialogController;
    }

    @Override
    public final void onSuccess(Object result) {
        Like primaryKey = (Like) result;
        // The flag is kept on the controller as well as used for the list, so the enable and
        // disable callbacks work on the same value.
        dialogController.likeEnabled = primaryKey.isEnabled();
        dialogController.dialogItems = Feed.getMagazineTypeItemList(dialogController.activity, dialogController.likeEnabled);
        dialogController.dialogView.setData(dialogController.dialogItems);
        dialogController.dialogView.onOpenDialog();
    }

    @Override
    public final void onError(String serverResponse) {
        Log.e(LikeStatusCallback.class.getSimpleName(), String.format("Error fetching id %s : %s ", dialogController.content.getId(), serverResponse));
        // Fall back to the magazine item list with likes disabled
        dialogController.dialogItems = Feed.getMagazineTypeItemList(dialogController.activity, false);
        dialogController.dialogView.setData(dialogController.dialogItems);
        dialogController.dialogView.onOpenDialog();
    }
}
