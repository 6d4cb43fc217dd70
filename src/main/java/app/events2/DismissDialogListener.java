package app.events2;

import android.app.Dialog;
import android.view.View;

/**
 * Closes a dialog: the dismiss button of the settings dialog (kind 3).
 */
public final class DismissDialogListener implements View.OnClickListener {

    public final Dialog dialog;
    public final int kind;

    public DismissDialogListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
