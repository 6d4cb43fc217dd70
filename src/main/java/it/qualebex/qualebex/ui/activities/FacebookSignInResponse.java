/*
 * Handles the server reply to the token sign-in that FacebookLoginCallback starts, and reaches the
 * sign-in activity through that callback. A returned user model is tracked in analytics, written
 * into the session, used to restore the subscription and stored as the login; the progress views
 * are then hidden and the activity is told sign-in is complete. A user who is not registered is
 * sent to the profile screen to register, instead of seeing an error.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public final class FacebookSignInResponse implements CoreController.ParsedResponse {

    public final FacebookLoginCallback callback;

    public FacebookSignInResponse(FacebookLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        UserModel userModel = (UserModel) response;
        // A null model ends the handling here, so the progress views stay up and onComplete is not
        // called.
        if (userModel != null) {
            // track facebook user
            QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(callback.activity.getApplicationContext());
            analytics.trackUserLoggedInWithFacebook(userModel);
            analytics.trackSubscribedProperties("loggedUser", "true");

            callback.activity.sessionManager.updateSessionDetails(callback.activity, userModel, callback.activity.getContext());
            callback.activity.premiumController.restoreSubscription(userModel.getToken());
            SignActivity.storeLogin(callback.activity, callback.activity.userController.getSignUpType(SignActivity.SignUpType.FACEBOOK), userModel.getToken());
            callback.activity.progressBar.setVisibility(View.GONE);
            callback.activity.progressOverlay.setVisibility(View.GONE);
            callback.activity.onComplete();
        }
    }

    @Override
    public void onError(String error) {
        // Only the exact code USER_NOT_REGISTERED leads to registration, and the progress views
        // are not hidden in that branch while the profile screen opens.
        if (error != null && error.equals("USER_NOT_REGISTERED")) {
            // Start profile activity for registration fields
            ProfileActivity.openProfile(callback.activity.getContext(), "", "", "",
                    SignActivity.SignUpType.FACEBOOK, callback.activity.signSource);
        } else {
            callback.activity.progressBar.setVisibility(View.GONE);
            callback.activity.progressOverlay.setVisibility(View.GONE);
            Toast.makeText(callback.activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
        }
    }
}
