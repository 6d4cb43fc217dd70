/*
 * Receives the parsed reply to a password sign-in and routes it to the fragment. An error either
 * switches to sign-up or shows a toast. Success records analytics, stores the session, restores
 * the subscription and reports completion. Both paths hide the fragment's progress container.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;
import it.qualebex.network.CoreController;

public final class SignInPasswordResponseListener implements CoreController.ParsedResponse {

    public final SignInWithPasswordFragment fragment;

    public SignInPasswordResponseListener(SignInWithPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String errorMsg) {
        fragment.progressContainer.setVisibility(View.GONE);
        // An error equal to USER_NOT_REGISTERED, ignoring case, sends the user to sign-up instead
        // of showing the message. Any other message shows as a toast, and only while the fragment
        // has a context.
        if (errorMsg.equalsIgnoreCase(UserController.USER_NOT_REGISTERED)) {
            fragment.listener.signUp();
        } else if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSuccess(Object result) {
        // The success result is cast to UserModel. Its token is used both to restore the
        // subscription and for sign-in tracking.
        UserModel user = (UserModel) result;
        if (fragment.getActivity() != null) {
            QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(fragment.getActivity().getApplicationContext());
            analytics.trackUserLoggedInWithUserPass(user);
            analytics.trackSubscribedProperties("loggedUser", "true");
        }
        fragment.progressContainer.setVisibility(View.GONE);
        // The session is updated before onSignInTracking and onComplete are called.
        fragment.session.updateSessionDetails(fragment, user, fragment.progressContainer.getContext());
        fragment.premiumUserCtrl.restoreSubscription(user.getToken());
        fragment.listener.onSignInTracking(
                fragment.userController.getSignUpType(SignActivity.SignUpType.MSISDN), user.getToken());
        fragment.listener.onComplete();
    }
}
