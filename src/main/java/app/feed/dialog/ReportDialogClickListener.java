/*
 * Turns a choice in the report options dialog into a report request. The chosen option text is
 * looked up in the adapter by position and sent, with the content's domain, through the
 * controller's API. A result callback handles the outcome and shows the returned message as a
 * toast.
 */
package app.feed.dialog;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.ArrayAdapter;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;

public final class ReportDialogClickListener implements DialogInterface.OnClickListener {
    public final FeedDialogViewCtrl dialogController;
    public final ArrayAdapter optionsAdapter;
    public final ContentId contentId;

    public ReportDialogClickListener(FeedDialogViewCtrl dialogController,
                                     ArrayAdapter optionsAdapter,
                                     ContentId contentId) {
        this.dialogController = dialogController;
        this.optionsAdapter = optionsAdapter;
        this.contentId = contentId;
    }

    /*
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Log.d("Choice", "" + which);
        // The value which is the tapped row index, and the adapter items must be Strings for this
        // cast to succeed.
        String selectedOption = (String) optionsAdapter.getItem(which);
        dialogController.apiController.reportContent("https://news.example/~shared/do/api/mobile-app/", contentId.getDomain(), selectedOption, new ReportResultCallback(dialogController));
    }
}
