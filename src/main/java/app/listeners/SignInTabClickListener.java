/*
 * Click handler on the sign-up screen that restyles three tab buttons, marking the first as active
 * and the other two as inactive, and clears the tint on two icons. It then asks the fragment's
 * sign event listener to sign in or to sign up with email, depending on the fragment's loginMode
 * flag at click time.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class SignInTabClickListener implements View.OnClickListener {

    public final SignUpFragment fragment;
    public final QualeBexTextView firstTabLabel;
    /**
     * Only used to get a Context for colour and drawable lookups. It is stored from the
     * constructor's facebookButton argument.
     */
    public final View context;
    public final View firstTabBackground;
    public final QualeBexTextView secondTabLabel;
    public final View secondTabBackground;
    public final QualeBexTextView thirdTabLabel;
    public final View thirdTabBackground;
    public final ImageView firstIcon;
    public final ImageView secondIcon;

    /**
     * Arguments map to fields in order. signInLabel and signInButton form the first tab,
     * signUpLabel and signUpButton the second, and signUpGoogleLabel and googleButton the third.
     * facebookIcon and googleIcon are the two icons.
     */
    public SignInTabClickListener(SignUpFragment fragment, QualeBexTextView signInLabel, View facebookButton, View signInButton, QualeBexTextView signUpLabel, View signUpButton, QualeBexTextView signUpGoogleLabel, View googleButton, ImageView facebookIcon, ImageView googleIcon) {
        this.fragment = fragment;
        this.firstTabLabel = signInLabel;
        this.context = facebookButton;
        this.firstTabBackground = signInButton;
        this.secondTabLabel = signUpLabel;
        this.secondTabBackground = signUpButton;
        this.thirdTabLabel = signUpGoogleLabel;
        this.thirdTabBackground = googleButton;
        this.firstIcon = facebookIcon;
        this.secondIcon = googleIcon;
    }

    @Override
    public void onClick(View v) {
        firstTabLabel.setTextColor(ContextCompat.getColor(context.getContext(), R.color.buttonActiveTextColor));
        firstTabBackground.setBackground(ContextCompat.getDrawable(context.getContext(), R.drawable.button_active));
        secondTabLabel.setTextColor(ContextCompat.getColor(context.getContext(), R.color.sign_up_btn_text_color));
        secondTabBackground.setBackground(ContextCompat.getDrawable(context.getContext(), R.drawable.button_white));
        thirdTabLabel.setTextColor(ContextCompat.getColor(context.getContext(), R.color.sign_up_btn_text_color));
        thirdTabBackground.setBackground(ContextCompat.getDrawable(context.getContext(), R.drawable.button_white));
        // Both icons get the transparent colour as their filter, looked up through the first
        // icon's context.
        firstIcon.setColorFilter(ContextCompat.getColor(firstIcon.getContext(), R.color.transparent));
        secondIcon.setColorFilter(ContextCompat.getColor(firstIcon.getContext(), R.color.transparent));
        SignEventListener listener = fragment.listener;
        // loginMode is read on each click, so changing it on the fragment changes which flow a
        // later click starts.
        if (fragment.loginMode) {
            listener.signIn();
        } else {
            listener.signUpWithEmail();
        }
    }
}
