/*
 * Shared stateless click handler that opens the subscription sign-in screen of PayBillingActivity
 * from the clicked view's context.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.activities.PayBillingActivity;

public final class PayBillingSignClickListener implements View.OnClickListener {

    public static final PayBillingSignClickListener INSTANCE = new PayBillingSignClickListener();

    @Override
    public void onClick(View view) {
        PayBillingActivity.openSubscriptionSign(view.getContext());
    }
}
