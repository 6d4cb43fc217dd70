/*
 * Receives the Facebook login outcome for MainActivity. On success it passes the access token
 * string to the user controller's Facebook sign-in, along with a FacebookSignInResponseCallback
 * that reaches the activity through this object. Cancel does nothing, and errors show a long
 * toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public final class FacebookLoginCallback2 implements FacebookCallback<LoginResult> {

    /**
     * Read by FacebookSignInResponseCallback through its owner field.
     */
    public final MainActivity activity;

    public FacebookLoginCallback2(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {

        activity.userController.signInWithFacebook(loginResult.getAccessToken().getToken(), new FacebookSignInResponseCallback(this));
    }

    @Override
    public void onCancel() {}

    @Override
    public void onError(@NonNull FacebookException exception) {

        Toast.makeText(this.activity.getContext(), exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }
}
