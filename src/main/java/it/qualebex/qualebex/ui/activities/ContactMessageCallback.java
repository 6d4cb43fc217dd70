package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import it.qualebex.network.CoreController;

/**
 * The reply to a message to a user: once sent, the input empties and the banner shows, whose
 * dismissal closes the screen; a refusal shows the server's reason.
 */
public final class ContactMessageCallback implements CoreController.ParsedResponse<String> {

    public final ContactUserActivity activity;

    public ContactMessageCallback(ContactUserActivity activity) {
        this.activity = activity;
        activity.progressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(String description) {
        activity.progressContainer.setVisibility(View.GONE);
        activity.messageInput.setText("");
        activity.closeOnDismiss = true;
        activity.sentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String error) {
        activity.progressContainer.setVisibility(View.GONE);
        Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
    }
}
