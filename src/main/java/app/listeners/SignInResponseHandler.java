/*
 * Handles the email sign-in reply for SignInWithEmailFragment. On success it logs analytics, hides
 * the progress view, stores the user in the session, and restores any subscription with the user's
 * token. It then reports the email sign-up type to the listener and signals completion. On error
 * it either switches to sign-up for an unregistered user or shows the server message.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.network.CoreController;

public final class SignInResponseHandler implements CoreController.ParsedResponse {

    public final SignInWithEmailFragment fragment;

    public SignInResponseHandler(SignInWithEmailFragment fragment) {this.fragment = fragment;}

    @Override public void onSuccess(Object result) {

        final UserModel u = (UserModel) result;
        // Analytics needs an application context, so tracking is skipped when the fragment is
        // detached. The session update below still runs.
        if (fragment.getActivity() != null) {
            final QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(fragment.getActivity().getApplicationContext());
            analytics.trackUserLoggedInWithUserPass(u);
            analytics.trackSubscribedProperties("loggedUser", "true");
        }
        fragment.progressContainer.setVisibility(View.GONE);
        // The session is updated before the listener is told the sign-in is complete, so the
        // listener sees the new user.
        fragment.session.updateSessionDetails(fragment, u, fragment.progressContainer.getContext());
        fragment.premiumUserCtrl.restoreSubscription(u.getToken());
        fragment.listener.onSignInTracking(fragment.userController.getSignUpType(SignActivity.SignUpType.EMAIL), u.getToken());
        fragment.listener.onComplete();
    }

    @Override public void onError(String message) {
        fragment.progressContainer.setVisibility(View.GONE);
        // message must be non-null here. An unregistered user is sent to sign-up instead of seeing
        // a toast.
        if (message.equalsIgnoreCase(UserController.USER_NOT_REGISTERED)) {
            fragment.listener.signUp();
        } else if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
