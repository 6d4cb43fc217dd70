/*
 * Handles the server's answer to a Facebook sign-in started by FacebookLoginCallback2, reaching
 * MainActivity through the owner's activity field. A non-null user model lazily creates the
 * activity's analytics, records the login, updates the session and restores the subscription with
 * the user's token. It then maps the bottom bar selection to the fragment to show and redisplays
 * it. Errors show a toast unless they equal UserController.USER_NOT_REGISTERED.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public final class FacebookSignInResponseCallback implements CoreController.ParsedResponse {

    public final FacebookLoginCallback2 owner;

    public FacebookSignInResponseCallback(FacebookLoginCallback2 owner) {

        this.owner = owner;
    }

    @Override
    public void onSuccess(Object obj) {

        UserModel userModel = (UserModel) obj;

        // A null user model does nothing: no session update and no fragment change.
        if (userModel != null) {

            // Analytics is created on first use and stored back on the activity, so later calls
            // reuse it.
            if (owner.activity.analytics == null) {

                owner.activity.analytics = QualeBexAnalytics.getInstance(this.owner.activity.getApplicationContext());
            }

            this.owner.activity.analytics.trackUserLoggedInWithFacebook(userModel);
            this.owner.activity.analytics.trackSubscribedProperties("loggedUser", "true");

            this.owner.activity.sessionManager.updateSessionDetails(this.owner.activity, userModel, this.owner.activity.getContext());
            this.owner.activity.premiumController.restoreSubscription(userModel.getToken());

            // Only indexes 1, 3 and 4 change the fragment, each first saving the old value as
            // previousFragment; for example index 3 selects NOTIFICATIONS_FRAGMENT. Any other
            // index leaves currentFragment unchanged, but showCurrentFragment still runs.
            switch (owner.activity.bottomBar.getSelectedIndex()) {

                case 1:

                    owner.activity.previousFragment = owner.activity.currentFragment;
                    owner.activity.currentFragment = MainActivity.CurrentFragment.FEED_FRAGMENT;
                    break;

                case 3:

                    owner.activity.previousFragment = owner.activity.currentFragment;
                    owner.activity.currentFragment = MainActivity.CurrentFragment.NOTIFICATIONS_FRAGMENT;
                    break;

                case 4:

                    owner.activity.previousFragment = owner.activity.currentFragment;
                    owner.activity.currentFragment = MainActivity.CurrentFragment.PUBLIC_PROFILE_FRAGMENT;
                    break;
            }

            this.owner.activity.showCurrentFragment();
        }
    }

    @Override
    public void onError(String error) {

        // The null check comes first, so a null error skips equals and goes on to the toast.
        if (error != null && error.equals(UserController.USER_NOT_REGISTERED)) {

            return;
        }

        Toast.makeText(this.owner.activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }
}
