/*
 * Reacts to the bottom sheet settling in the collapsed state by refreshing the dialog's item list.
 * Pending flags on the dialog controller select a follow-up list (user confirmation, block type or
 * delete user), which is loaded before the dialog reopens. With no pending flag, the current items
 * are redisplayed if there are any. The flags are shared with the controller and are cleared here
 * after use.
 */
package app.feed.dialog;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;

public final class DialogSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final FeedDialogViewCtrl dialogController;

    public DialogSheetCallback(FeedDialogViewCtrl dialogController) {
        this.dialogController = dialogController;
    }

    @Override
    public final void onStateChanged(@NonNull View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            // If more than one flag is set, each matching list is loaded in turn and the last one,
            // delete user, wins.
            if (dialogController.showUserConfirm || dialogController.showBlockUserType || dialogController.showDeleteUser) {
                if (dialogController.showUserConfirm) {
                    dialogController.dialogItems = Feed.getUserConfirmItemList(dialogController.activity);
                    dialogController.dialogView.setData(dialogController.dialogItems);
                }
                if (dialogController.showBlockUserType) {
                    dialogController.dialogItems = Feed.getBlockUserTypeItemList(dialogController.activity);
                    dialogController.dialogView.setData(dialogController.dialogItems);
                }
                if (dialogController.showDeleteUser) {
                    dialogController.dialogItems = Feed.getDeleteUserItem(dialogController.activity);
                    dialogController.dialogView.setData(dialogController.dialogItems);
                }
                // Clearing all three flags stops the next collapse from reopening the same
                // follow-up list.
                dialogController.showUserConfirm = false;
                dialogController.showBlockUserType = false;
                dialogController.showDeleteUser = false;
                dialogController.dialogView.onOpenDialog();
            } else if (dialogController.dialogItems != null && !dialogController.dialogItems.isEmpty()) {
                dialogController.dialogView.setData(dialogController.dialogItems);
            }
        }
    }

    @Override
    public final void onSlide(@NonNull View bottomSheet, float slideOffset) {
        // Not required by the implementation
    }
}
