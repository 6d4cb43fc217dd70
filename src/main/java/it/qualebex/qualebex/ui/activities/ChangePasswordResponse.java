/*
 * Handles the result of the password-change request for its activity. Both outcomes hide the
 * progress overlay and show a toast, but only success closes the screen, so the user can try again
 * after an error.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import it.qualebex.network.CoreController;

public final class ChangePasswordResponse implements CoreController.ParsedResponse {

    public final ChangePasswordActivity activity;

    public ChangePasswordResponse(final ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {

        activity.progressContainer.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);

        Toast.makeText(activity.getContext(), message, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onSuccess(Object response) {


        // The success payload is expected to be the message string; any other type throws a
        // ClassCastException here.
        String successMessage = (String) response;

        Toast.makeText(activity, successMessage, Toast.LENGTH_SHORT).show();
        activity.progressContainer.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);

        activity.finish();

    }
}
