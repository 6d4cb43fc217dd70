/*
 * Shows the premium area of the settings screen from a premium-status reply. A true result shows
 * the premium account row, and it shows the pay button only for users who are not logged in. An
 * error hides the row and requests the product list, then sets the button text and click listener
 * from the controller's state. A second failure hides both views.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.CoreController;

import java.util.List;

public final class SettingsPremiumResponseHandler implements CoreController.ParsedResponse {

    public final SettingsFragment settingsFragment;
    public final View view;

    public SettingsPremiumResponseHandler(SettingsFragment fragment, View view) {
        this.settingsFragment = fragment;
        this.view = view;
    }

    @Override public void onSuccess(Object result) {
        // A null result would throw on unboxing here. A false result changes nothing and leaves
        // the views as they were.
        Boolean premiumStatus = (Boolean) result;
        if (premiumStatus) {
            if (!settingsFragment.session.isLoggedIn()) {
                //Gestione pagamento senza login
                view.setVisibility(View.VISIBLE);
                ((QualeBexTextView)view.findViewById(R.id.pay_billing_btn)).setText(R.string.premium_user_match_btn);
                // A user who is not logged in can still reach payment. The button gets the match
                // text and the sign listener.
                view.setOnClickListener(PayBillingSignClickListener.INSTANCE);
            } else {
                view.setVisibility(View.GONE);
            }
            settingsFragment.premiumAccountRow.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onError(String errorString) {
        view.setVisibility(View.VISIBLE);
        settingsFragment.premiumAccountRow.setVisibility(View.GONE);
        // Fetching the products is needed to decide which purchase path the button offers. The
        // list itself is not read.
        settingsFragment.premiumUserCtrl.getPremiumProductList(new CoreController.ParsedResponse() {
            @Override public void onSuccess(Object result) {
                List<?> products = (List<?>) result;
                // Without a pay-billing controller the button stays visible but keeps its previous
                // text and listener.
                if (settingsFragment.premiumUserCtrl.getPayBillingCtrl() != null) {
                    // Users who are not logged in with a subscription product get the match text
                    // and the subscribe listener. Every other case gets the subscribe text and the
                    // settings pay listener.
                    if (!settingsFragment.session.isLoggedIn() && settingsFragment.premiumUserCtrl.isPremiumSubscription()) {
                        settingsFragment.premiumAccountRow.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                        ((QualeBexTextView)view.findViewById(R.id.pay_billing_btn)).setText(R.string.premium_user_match_btn);
                        view.setOnClickListener(PayBillingSubscribeClickListener.INSTANCE);
                    } else {
                        settingsFragment.premiumAccountRow.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                        ((QualeBexTextView)view.findViewById(R.id.pay_billing_btn)).setText(R.string.premium_user_subscribe);
                        view.setOnClickListener(SettingsPayBillingClickListener.INSTANCE);
                    }
                }
            }

            @Override public void onError(String errorId) {
                settingsFragment.premiumAccountRow.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }
        });
    }
}
