/*
 * Receives the server's reply to a newsletter change. A success needs nothing further, and a
 * failure shows the server's message as a short toast without moving the switch back.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.network.CoreController;

/**
 * Reply to a newsletter change: a refused change is shown.
 */
public final class NewsLetterSetCallback implements CoreController.ParsedResponse<String> {

    public final NotificationSettingsActivity activity;

    public NewsLetterSetCallback(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError(String error) {
        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
    }
}
