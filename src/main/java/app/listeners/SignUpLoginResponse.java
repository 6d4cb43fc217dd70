/*
 * Handles the username and password login reply for the sign-up profile fragment. An error hides
 * the progress indicator and shows the message as a long toast. A success treats the reply as a
 * UserModel, tracks the login and sets the "loggedUser" property to "true" in analytics, hides
 * progress, stores the user in the session, asks for premium status, reports the sign-up type with
 * the token, and shows the thank-you page.
 */
package app.listeners;

import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.network.CoreController;

public final class SignUpLoginResponse implements CoreController.ParsedResponse {

    public final SignUpProfileFragment fragment;

    @Override
    public void onError(String error) {
        fragment.showProgress(false);
        Toast.makeText(fragment.getContext(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Object response) {
        UserModel user = (UserModel) response;
        if (fragment.getActivity() != null) {
            QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(fragment.getActivity().getApplicationContext());
            analytics.trackUserLoggedInWithUserPass(user);
            analytics.trackSubscribedProperties("loggedUser", "true");
        }
        fragment.showProgress(false);
        if (fragment.getContext() != null) {
            fragment.sessionController.updateSessionDetails(fragment, user, fragment.getContext());
        }
        fragment.premiumUserCtrl.fetchUserPremium();
        fragment.signUpTracker.onTracking(fragment.signUpHelper.getSignUpType(fragment.signUpMethod), user.getToken());
        fragment.signUpTracker.showThankYouPage();
    }

    public SignUpLoginResponse(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }
}
