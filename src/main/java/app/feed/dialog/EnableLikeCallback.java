/*
 * Marks likes as enabled on the dialog controller after a successful server call. On failure, the
 * flag is left unchanged and the server response is logged under this class's name.
 */
package app.feed.dialog;

import android.util.Log;

import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.CoreController;

public final class EnableLikeCallback implements CoreController.ParsedResponse {
    public final FeedDialogViewCtrl dialogController;

    public EnableLikeCallback(FeedDialogViewCtrl dialogController) {
        this.dialogController = dialogController;
    }

    @Override
    public final void onSuccess(Object result) {
        String message = (String) result;
        dialogController.likeEnabled = true;
    }

    @Override
    public final void onError(String serverResponse) {
        Log.e(EnableLikeCallback.class.getSimpleName(), serverResponse);
    }
}
