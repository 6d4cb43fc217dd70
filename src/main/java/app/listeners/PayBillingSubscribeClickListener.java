/*
 * Stateless click handler kept as one shared INSTANCE; any view it is set on opens
 * PayBillingActivity's subscription sign-in screen through that view's context.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.activities.PayBillingActivity;

public final class PayBillingSubscribeClickListener implements View.OnClickListener {

    public static final PayBillingSubscribeClickListener INSTANCE = new PayBillingSubscribeClickListener();

    @Override
    public void onClick(View view) {
        PayBillingActivity.openSubscriptionSign(view.getContext());
    }
}
