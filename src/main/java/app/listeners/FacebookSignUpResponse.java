/*
 * Handles the reply to a Facebook sign-up request made from the sign-up profile fragment. An error
 * hides progress and shows the message in a long toast. A success casts the reply to UserModel,
 * tracks the Facebook registration, hides progress, saves the user into the session, fetches
 * premium status, then reports the sign-up type and token and opens the thank-you page.
 */
package app.listeners;

import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.network.CoreController;

public final class FacebookSignUpResponse implements CoreController.ParsedResponse {

    public final SignUpProfileFragment fragment;

    @Override
    public void onError(String error) {
        fragment.showProgress(false);
        Toast.makeText(fragment.getContext(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Object response) {
        UserModel user = (UserModel) response;
        // Without an activity no analytics is sent, and without a context the session is not
        // updated, but premium fetch and tracking still follow.
        if (fragment.getActivity() != null) {
            QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(fragment.getActivity().getApplicationContext());
            analytics.trackUserRegisteredWithFacebook(fragment.getActivity(), user);
        }
        fragment.showProgress(false);
        if (fragment.getContext() != null) {
            fragment.sessionController.updateSessionDetails(fragment, user, fragment.getContext());
        }
        fragment.premiumUserCtrl.fetchUserPremium();
        fragment.signUpTracker.onTracking(fragment.signUpHelper.getSignUpType(fragment.signUpMethod), user.getToken());
        fragment.signUpTracker.showThankYouPage();
    }

    public FacebookSignUpResponse(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }
}
