package it.qualebex.qualebex.ui.activities;

/**
 * The ways of signing up that the e-mail and phone page hands on to the next step (the bundle's
 * "activity" value).
 */
public final class SignUpActivity {

    /** Sign-up with e-mail address and password. */
    public static final int SIGN_UP_PSW_OPTION = 0;
    /** Sign-up with a phone number verified by SMS code. */
    public static final int SIGN_UP_SMS_VERIFY_OPTION = 1;

    private SignUpActivity() {
    }
}
