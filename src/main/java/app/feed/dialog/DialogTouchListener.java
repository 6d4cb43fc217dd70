/*
 * Closes the feed dialog on any touch, and reports the event as consumed only while the anchor
 * view is visible.
 */
package app.feed.dialog;

import android.view.MotionEvent;
import android.view.View;

import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;

public final class DialogTouchListener implements View.OnTouchListener {
    public final FeedDialogViewCtrl dialogController;
    public final View anchorView;

    public DialogTouchListener(FeedDialogViewCtrl dialogController, View anchorView) {
        this.dialogController = dialogController;
        this.anchorView = anchorView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (view != null) {
            // Calls performClick so that click handlers and accessibility services see the touch
            // as a click.
            view.performClick();
        }

        dialogController.dialogView.onCloseDialog();

        return anchorView.getVisibility() == View.VISIBLE;
    }
}
