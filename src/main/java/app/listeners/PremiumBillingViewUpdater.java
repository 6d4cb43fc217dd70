/*
 * Sets up the pay-billing row and the premium account row on the settings screen from the premium
 * controller's state. With no controller both rows are hidden. With a premium subscription the
 * account row shows, and the pay-billing row shows only for a logged-out session, relabelled as a
 * match button. Otherwise the premium state is fetched and SettingsPremiumResponseHandler updates
 * the row.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class PremiumBillingViewUpdater implements Runnable {
    public final SettingsFragment fragment;

    @Override
    public void run() {
        final View rootView = fragment.rootView.findViewById(R.id.user_pay_billing);

        if (fragment.premiumUserCtrl == null) {
            rootView.setVisibility(View.GONE);
            fragment.premiumAccountRow.setVisibility(View.GONE);
        } else if (fragment.premiumUserCtrl.isPremiumSubscription()) {

            // A premium subscription without a logged-in session gets the button to match it to an account
            if (!fragment.session.isLoggedIn()) {
                rootView.setVisibility(View.VISIBLE);

                final QualeBexTextView matchButton = rootView.findViewById(R.id.pay_billing_btn);
                matchButton.setText(R.string.premium_user_match_btn);
                // The listener goes on the whole row rather than the inner button, so a tap
                // anywhere on it opens the subscription sign-in.
                rootView.setOnClickListener(SignOutSubscriptionClickListener.INSTANCE);
            } else {
                rootView.setVisibility(View.GONE);
            }

            fragment.premiumAccountRow.setVisibility(View.VISIBLE);
        } else {
            fragment.premiumUserCtrl.fetchUserPremium(new SettingsPremiumResponseHandler(fragment, rootView));
        }
    }

    public PremiumBillingViewUpdater(final SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
