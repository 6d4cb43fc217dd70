package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.R;
import it.qualebex.network.CoreController;

/**
 * The outcome of a message sent from ContactUserActivity.
 */
public class ContactMessageCallback implements CoreController.ParsedResponse<String> {

    public final ContactUserActivity activity;

    public ContactMessageCallback(ContactUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String description) {
        activity.showResult(activity.getString(R.string.contact_user_sent), true);
    }

    @Override
    public void onError(String error) {
        activity.showResult(error, false);
    }
}
