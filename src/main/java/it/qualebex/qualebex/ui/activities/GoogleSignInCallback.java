/*
 * Handles the server's reply to a Google sign-in made from SignActivity. A non-null user is
 * recorded in analytics and stored in the session, and it triggers a premium fetch and sign-in
 * tracking. The progress views are then hidden and onComplete is called. An error equal to
 * USER_NOT_REGISTERED opens the profile screen prefilled with the Google account email and the
 * activity's sign source. Any other error hides the progress views and shows a toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public final class GoogleSignInCallback implements CoreController.ParsedResponse {

    public final SignActivity activity;
    public final GoogleSignInAccount account;

    public GoogleSignInCallback(SignActivity signActivity, GoogleSignInAccount mAccount) {

        activity = signActivity;
        account = mAccount;
    }

    @Override
    public void onSuccess(Object obj) {

        UserModel userModel = (UserModel) obj;

        // A null user does nothing, so the progress bar and overlay stay visible.
        if (userModel != null) {

            QualeBexAnalytics qualeBexAnalytics = QualeBexAnalytics.getInstance(activity.getApplicationContext());
            qualeBexAnalytics.trackUserLoggedInWithFacebook(userModel);
            qualeBexAnalytics.trackSubscribedProperties("loggedUser", "true");
            activity.sessionManager.updateSessionDetails(activity, userModel, activity.getContext());
            activity.premiumController.fetchUserPremium();
            // The sign-up type is resolved from GOOGLE through the user controller and sent
            // together with the user's token.
            activity.onSignInTracking(activity.userController.getSignUpType(SignActivity.SignUpType.GOOGLE), userModel.getToken());
            activity.progressBar.setVisibility(View.GONE);
            activity.progressOverlay.setVisibility(View.GONE);
            activity.onComplete();
        }
    }

    @Override
    public void onError(String error) {

        // In the not-registered branch the progress views are not hidden; only the else branch
        // hides them.
        if (error != null && error.equals("USER_NOT_REGISTERED")) {

            ProfileActivity.openProfile(activity.getContext(), account.getEmail(), "", "", SignActivity.SignUpType.GOOGLE, activity.signSource);
        } else {

            activity.progressBar.setVisibility(View.GONE);
            activity.progressOverlay.setVisibility(View.GONE);
            Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
        }
    }
}
