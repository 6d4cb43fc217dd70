package it.qualebex.qualebex.ui.listener;

import it.qualebex.qualebex.ui.activities.SignActivity;

/**
 * Steps of the password reset, answered by ResetPasswordActivity.
 */
public interface ResetPasswordEventListener {

    void onPhoneResetPassword(String prefix, String phoneNumber);

    /**
     * The server accepted the code sent to login: the new password can be chosen.
     */
    void resetPassword(String login, String code, SignActivity.SignUpType type);

    void onResetPassword(String login, String code, String password, SignActivity.SignUpType type);

    void onBackPressed();
}
