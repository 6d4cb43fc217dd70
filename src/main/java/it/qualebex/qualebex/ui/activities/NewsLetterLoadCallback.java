/*
 * Applies the server's newsletter setting to the activity's row once it has loaded; on failure
 * only a toast appears.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.CompoundButton;
import android.widget.Toast;

import it.qualebex.network.CoreController;

/**
 * The user's newsletter choice, loaded from the server, sets the row without sending it back.
 */
public final class NewsLetterLoadCallback implements CoreController.ParsedResponse<Boolean> {

    public final NotificationSettingsActivity activity;

    public NewsLetterLoadCallback(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean enabled) {
        // The listener is detached while the switch is set, so the loaded value isn't taken for a
        // user change, then reattached; only after that is the row enabled for input.
        activity.newsLetterRow.setCheckBoxOnChange((CompoundButton.OnCheckedChangeListener) null);
        activity.newsLetterRow.setSwitchChecked(enabled);
        activity.newsLetterRow.setCheckBoxOnChange(activity);
        activity.newsLetterRow.setChekBoxEnabled(true);
    }

    @Override
    public void onError(String error) {
        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
    }
}
