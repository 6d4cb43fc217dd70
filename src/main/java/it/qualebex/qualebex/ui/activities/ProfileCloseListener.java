/*
 * Dialog callback for the profile screen: confirming closes the screen, and dismissing leaves it
 * open.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.dialog.DialogActivity;

public final class ProfileCloseListener implements DialogActivity.DialogEventListener {

    public final ProfileActivity activity;

    public ProfileCloseListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onDismiss() {
        // do nothing
    }
}
