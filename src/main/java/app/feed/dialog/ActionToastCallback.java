/*
 * Shows the text returned by a successful network call as a long toast over the dialog's activity,
 * and silently ignores failures.
 */
package app.feed.dialog;

import android.widget.Toast;

import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.CoreController;

public final class ActionToastCallback implements CoreController.ParsedResponse {
    public final FeedDialogViewCtrl dialogController;

    public ActionToastCallback(FeedDialogViewCtrl dialogController) {
        this.dialogController = dialogController;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result must be a String, or this cast throws ClassCastException.
        Toast.makeText(dialogController.activity, (String) result, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onError(String serverResponse) {
        // Nothing to do
    }
}
