/*
 * Handles the reply to a Google request from SignActivity. When the server answers
 * USER_NOT_REGISTERED or USER_ALREADY_REGISTERED_BY_OAUTH, it retries with a Google sign-in using
 * the account's ID token. A first-path success restores the subscription, tracks sign-in and calls
 * onComplete, while a retry success only records the login, updates the session and finishes the
 * activity. Failures that are not retried hide the progress views and show a toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public final class GoogleSignInWithFallbackCallback implements CoreController.ParsedResponse {

    public final SignActivity activity;
    public final GoogleSignInAccount account;

    public GoogleSignInWithFallbackCallback(SignActivity activity, GoogleSignInAccount account){

        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onSuccess(Object item) {

        UserModel user = (UserModel) item;

        // A null user does nothing here, leaving the progress views visible.
        if (user != null) {

            QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(activity.getApplicationContext());

            analytics.trackUserLoggedInWithFacebook(user);
            analytics.trackSubscribedProperties("loggedUser", "true");

            activity.sessionManager.updateSessionDetails(activity, user, activity.getContext());

            // The same user token feeds both the subscription restore and the sign-in tracking
            // call.
            activity.premiumController.restoreSubscription(user.getToken());
            activity.onSignInTracking(activity.userController.getSignUpType(SignActivity.SignUpType.GOOGLE), user.getToken());

            activity.progressBar.setVisibility(View.GONE);
            activity.progressOverlay.setVisibility(View.GONE);
            activity.onComplete();
        }
    }

    @Override
    public void onError(String message) {

        if (message != null) {

            // Only these two codes start the retry. Other non-null messages are shown to the
            // user.
            if (message.equals("USER_NOT_REGISTERED") || message.equals("USER_ALREADY_REGISTERED_BY_OAUTH")) {

                // The retry needs the ID token; without one the message is shown.
                if (account.getIdToken() != null) {

                    // Registration failed for an existing account: fall back to a Google sign-in
                    activity.userController.signInWithGoogle(account.getIdToken(), new CoreController.ParsedResponse() {

                        // Success handler for the retry; it reads activity and account from the
                        // enclosing callback.
                        @Override
                        public void onSuccess(Object item) {

                            UserModel userModel = (UserModel) item;

                            // Unlike the first path, this one sets no loggedUser property,
                            // restores no subscription and skips onComplete; it finishes the
                            // activity instead.
                            if (userModel != null) {

                                QualeBexAnalytics.getInstance(activity.getApplicationContext()).trackUserLoggedInWithFacebook(userModel);
                                activity.sessionManager.updateSessionDetails(activity, userModel, activity.getContext());
                                activity.progressBar.setVisibility(View.GONE);
                                activity.progressOverlay.setVisibility(View.GONE);
                                activity.finish();
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {

                            // If the retry still reports USER_NOT_REGISTERED, the profile screen
                            // opens with the account email and sign source, and the progress views
                            // are left as they are.
                            if (errorMsg != null && errorMsg.equals("USER_NOT_REGISTERED")) {

                                ProfileActivity.openProfile(activity.getContext(), account.getEmail(), "", "", SignActivity.SignUpType.GOOGLE, activity.signSource);
                            } else {

                                // Any other retry error, including null, hides the progress views
                                // and passes errorMsg unchanged to the toast.
                                activity.progressBar.setVisibility(View.GONE);
                                activity.progressOverlay.setVisibility(View.GONE);
                                Toast.makeText(activity.getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {

                    activity.progressBar.setVisibility(View.GONE);
                    activity.progressOverlay.setVisibility(View.GONE);
                    Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }
            } else {

                activity.progressBar.setVisibility(View.GONE);
                activity.progressOverlay.setVisibility(View.GONE);
                Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        } else {

            // A null message has no text to show, so the server_error string resource is used
            // instead.
            activity.progressBar.setVisibility(View.GONE);
            activity.progressOverlay.setVisibility(View.GONE);
            Toast.makeText(activity.getContext(), R.string.server_error, Toast.LENGTH_LONG).show();
        }
    }
}
