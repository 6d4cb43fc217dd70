/*
 * Fills the premium profile screen once both its requests have finished. The loading views are
 * hidden first, then the product info and newsletter fields are set from whichever results are
 * non-null.
 */
package callbacks;

import android.view.View;

import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.qualebex.dataModels.PremiumBought;
import it.qualebex.qualebex.dataModels.PremiumProfile;
import it.qualebex.qualebex.ui.activities.PremiumProfileActivity;

/**
 * Ends the premium profile's loading: the bought product's description, then the newsletter
 * email and switch. A request that failed leaves its part as it was.
 */
public final class NewsletterRequestCallback implements MultipleCoreRequests.MultipleCoreRequestsResponse {

    public final PremiumProfileActivity activity;
    public final MultipleCoreRequests.CtrlRequest<PremiumBought> premiumRequest;
    public final MultipleCoreRequests.CtrlRequest<PremiumProfile> newsletterRequest;

    public NewsletterRequestCallback(PremiumProfileActivity activity, MultipleCoreRequests.CtrlRequest<PremiumBought> premiumRequest,
                                     MultipleCoreRequests.CtrlRequest<PremiumProfile> newsletterRequest) {
        this.activity = activity;
        this.premiumRequest = premiumRequest;
        this.newsletterRequest = newsletterRequest;
    }

    @Override
    public void onAllFinished(boolean allSuccess) {
        // Both loading views are hidden whatever the outcome, so even if both requests fail the
        // spinner ends and the earlier field values stay.
        activity.progressContainer.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
        if (premiumRequest.getResult() != null) {
            activity.onShowProductInfo(premiumRequest.getResult());
        }
        PremiumProfile profile = newsletterRequest.getResult();
        if (profile != null) {
            // previousEmail gets the same address that goes into the editable field, so the loaded
            // value is kept alongside whatever the user types.
            activity.previousEmail = profile.getEmail();
            activity.emailField.setText(profile.getEmail());
            activity.newsletterSwitch.setChecked(profile.isEnabled());
        }
    }
}
