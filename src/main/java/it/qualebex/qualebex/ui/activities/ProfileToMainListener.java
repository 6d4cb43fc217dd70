/*
 * Dialog callback for the profile screen: confirming starts MainActivity and then finishes the
 * profile screen, so Back does not return to it; dismissing does nothing.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Intent;

import it.qualebex.qualebex.dialog.DialogActivity;

public final class ProfileToMainListener implements DialogActivity.DialogEventListener {

    public final ProfileActivity activity;

    public ProfileToMainListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent intentMain = new Intent(activity.getContext(), MainActivity.class);
        activity.startActivity(intentMain);
        activity.finish();
    }

    @Override
    public void onDismiss() {
        // do nothing
    }
}
