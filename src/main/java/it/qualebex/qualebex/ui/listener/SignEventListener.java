package it.qualebex.qualebex.ui.listener;

import android.os.Bundle;

/**
 * Steps of the sign-in and sign-up screens, answered by the activity that hosts them.
 */
public interface SignEventListener {

    /**
     * A step finished with its data, e.g. action 1 with the e-mail or phone number to sign up
     * with.
     */
    void onSignEventListener(int action, Bundle data);

    void onSkipButton();

    void signIn();

    void signUp();

    void signUpWithEmail();

    void signUpWithFacebook();

    void signUpWithGoogle();

    void signInWithPassword(String phoneNumber);

    void forgotEmailPassword(String login);

    /**
     * The code sent to the address signing up was right: the password follows.
     */
    void createPassword(String email, String username, String code);

    void onPasswordCreated(String login, String code, String password);

    /**
     * The e-mail or the phone number (prefix included) to sign up with: its code is asked for next.
     */
    void userGeneratedCode(String value, it.qualebex.qualebex.ui.activities.SignActivity.SignUpType type);

    void onSignInTracking(String type, String token);

    void onComplete();
}
