/*
 * Shows the server's reply to a content report as a long toast on the dialog's activity. It does
 * nothing on failure, so the user sees no error message.
 */
package app.feed.dialog;

import android.widget.Toast;

import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.CoreController;

public final class ReportResultCallback implements CoreController.ParsedResponse {
    public final FeedDialogViewCtrl dialogController;

    public ReportResultCallback(FeedDialogViewCtrl dialogController) {
        this.dialogController = dialogController;
    }

    /*
     * (non-Javadoc)
     * @see it.qualebex.network.CoreController.ParsedResponse#onSuccess(java.lang.Object)
     */
    @Override
    public final void onSuccess(Object result) {
        // The success result must be a String; any other type throws ClassCastException here.
        String msg = (String) result;
        Toast.makeText(dialogController.activity, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onError(String serverResponse) {
        // Nothing to do
    }
}
