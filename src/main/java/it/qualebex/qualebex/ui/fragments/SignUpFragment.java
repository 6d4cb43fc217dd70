/*
 * Builds one entry screen that serves both sign-in and sign-up, chosen by the login_key argument,
 * while navigation_key decides which of two skip controls is visible. The toolbar title, heading,
 * description and switch button text and listener all flip with the mode. Each of the three
 * provider buttons gets a listener built from the same set of views: its own text and button
 * first, then the other two pairs, then both icons.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import clicks.ResendCodeClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreFragment;

import app.listeners.SignInTabClickListener;
import app.listeners.SignUpGoogleClickListener;
import app.listeners.SignUpFacebookClickListener;

import app.events2.SupportClickListener;
import app.events2.DispatchClickListener;

import app.listeners2.NavigationClickListener;

public class SignUpFragment extends CoreFragment {
    public static final int DEFAULT_INT = 0;
    /**
     * True hides the toolbar skip button and shows the bottom skip button, and false does the
     * reverse, so exactly one of the two is visible.
     */
    public boolean navigationEnabled;
    public SignEventListener listener;
    /**
     * Chooses sign-in texts and listeners when true, sign-up ones when false.
     */
    public boolean loginMode;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The cast throws for hosts without the interface, and catching it leaves listener
            // null.
            listener = (SignEventListener) context;
        } catch (Exception e) {
            listener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sign_up, container, false);

        if (getArguments() != null) {
            // Without arguments, or with missing keys, both flags stay false. That means sign-up
            // mode with the toolbar skip button visible.
            navigationEnabled = getArguments().getBoolean("navigation_key", false);
            loginMode = getArguments().getBoolean("login_key", false);
        }

        QualeBexTextView toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        if (loginMode) {
            toolbarTitle.setText(R.string.sign_in_toolbar_title);
        } else {
            toolbarTitle.setText(R.string.sign_up_toolbar_title);
        }
        LinearLayout toolbarSkipButton = (LinearLayout) rootView.findViewById(R.id.toolbar_skip_btn);
        // Visible only when navigation is disabled, the opposite of the skip button at the bottom.
        toolbarSkipButton.setVisibility(navigationEnabled ? View.GONE : View.VISIBLE);
        toolbarSkipButton.setOnClickListener(new ResendCodeClickListener(this, 3));

        TextView signTitle = (QualeBexTextView) rootView.findViewById(R.id.sign_title);
        TextView signDesc = (QualeBexTextView) rootView.findViewById(R.id.sign_desc);
        TextView signSkip = (QualeBexTextView) rootView.findViewById(R.id.sign_skip_text);
        QualeBexTextView signInSignUpBtn = (QualeBexTextView) rootView.findViewById(R.id.signup_sign_in_btn);

        View.OnClickListener signInSignUpClickListener;
        if (loginMode) {
            // The heading joins the localized title and a fixed name with a single space.
            signTitle.setText(String.format("%s %s", getString(R.string.sign_in_title), "TownDaily"));
            signDesc.setText(getString(R.string.sign_in_desc));
            signSkip.setText(getString(R.string.sign_in_sign_up_text));
            signInSignUpBtn.setText(getString(R.string.sign_up_toolbar_title));
            // In login mode the switch button offers sign-up, and in sign-up mode it offers
            // sign-in. Each mode uses a different listener class, both given the same numeric
            // argument.
            signInSignUpClickListener = new NavigationClickListener(this, 4);
        } else {
            signTitle.setText(String.format("%s %s", getString(R.string.sign_up_title), "TownDaily"));
            signDesc.setText(getString(R.string.sign_up_desc));
            signSkip.setText(getString(R.string.sign_up_sign_in_text));
            signInSignUpBtn.setText(getString(R.string.sign_up_sign_in_btn));
            signInSignUpClickListener = new DispatchClickListener(this, 4);
        }
        signInSignUpBtn.setOnClickListener(signInSignUpClickListener);

        View emailPasswordButton = rootView.findViewById(R.id.signup_email_password_btn);
        QualeBexTextView emailPasswordText = (QualeBexTextView) rootView.findViewById(R.id.signup_email_password);
        ImageView emailIcon = (ImageView) rootView.findViewById(R.id.signup_email_icon);

        View googleButton = rootView.findViewById(R.id.signup_google_btn);
        QualeBexTextView googleText = (QualeBexTextView) rootView.findViewById(R.id.signup_google);

        View facebookButton = rootView.findViewById(R.id.signup_facebook_btn);
        QualeBexTextView facebookText = (QualeBexTextView) rootView.findViewById(R.id.signup_facebook);
        ImageView facebookIcon = (ImageView) rootView.findViewById(R.id.signup_facebook_icon);

        QualeBexTextView signUpSkipButton = (QualeBexTextView) rootView.findViewById(R.id.signup_skip_btn);

        // Shown only when navigation is enabled, so it replaces the hidden toolbar skip button.
        signUpSkipButton.setVisibility(navigationEnabled ? View.VISIBLE : View.GONE);
        signUpSkipButton.setOnClickListener(new SupportClickListener(this, 5));

        // The argument order matters: the clicked provider's text and button come first, followed
        // by the other two pairs and then the email and facebook icons.
        emailPasswordButton.setOnClickListener(new SignInTabClickListener(this, emailPasswordText, rootView, emailPasswordButton, googleText, googleButton, facebookText, facebookButton, emailIcon, facebookIcon));

        googleButton.setOnClickListener(new SignUpGoogleClickListener(this, googleText, rootView, googleButton, emailPasswordText, emailPasswordButton, facebookText, facebookButton, emailIcon, facebookIcon));

        // The facebook listener lists google before email among the other pairs, while the google
        // listener lists email first.
        facebookButton.setOnClickListener(new SignUpFacebookClickListener(this, facebookText, rootView, facebookButton, googleText, googleButton, emailPasswordText, emailPasswordButton, emailIcon, facebookIcon));

        return rootView;
    }
}
