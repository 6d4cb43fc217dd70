/*
 * Shared stateless click handler that opens PayBillingActivity with "Settings" for both string
 * arguments and false, using the clicked view's context.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.activities.PayBillingActivity;

public final class SettingsPayBillingClickListener implements View.OnClickListener {

    public static final SettingsPayBillingClickListener INSTANCE = new SettingsPayBillingClickListener();

    @Override
    public void onClick(View view) {
        PayBillingActivity.open(view.getContext(), "Settings", "Settings", false);
    }
}
