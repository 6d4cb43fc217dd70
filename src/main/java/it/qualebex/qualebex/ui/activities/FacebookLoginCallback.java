/*
 * Receives the Facebook SDK login result for the sign-in screen. On success, the access token
 * string goes to the app's own sign-in call, and FacebookSignInResponse takes over hiding the
 * progress views. Cancel and error hide the progress bar and overlay here, and an error also shows
 * the SDK's localized message.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public final class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    public final SignActivity activity;

    public FacebookLoginCallback(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // Sign in with the Facebook access token
        activity.userController.signInWithFacebook(loginResult.getAccessToken().getToken(), new FacebookSignInResponse(this));
    }

    @Override
    public void onCancel() {
        activity.progressBar.setVisibility(View.GONE);
        activity.progressOverlay.setVisibility(View.GONE);
    }

    @Override
    public void onError(@NonNull FacebookException exception) {
        activity.progressBar.setVisibility(View.GONE);
        activity.progressOverlay.setVisibility(View.GONE);

        Toast.makeText(activity.getContext(), exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }
}
