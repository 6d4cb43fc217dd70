/*
 * Records in the dialog controller that likes are now disabled once the server confirms the
 * request. On failure, the server response is logged and the flag stays as it was.
 */
package app.feed.dialog;

import android.util.Log;

import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.CoreController;

public final class DisableLikeCallback implements CoreController.ParsedResponse {
    public final FeedDialogViewCtrl dialogController;

    public DisableLikeCallback(FeedDialogViewCtrl dialogController) {
        this.dialogController = dialogController;
    }

    @Override
    public final void onSuccess(Object result) {
        String message = (String) result;
        dialogController.likeEnabled = false;
    }

    @Override
    public final void onError(String serverResponse) {
        Log.e(DisableLikeCallback.class.getSimpleName(), serverResponse);
    }
}
