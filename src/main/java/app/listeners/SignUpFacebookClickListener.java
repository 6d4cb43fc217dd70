/*
 * Click handler for a sign-up option. It restyles three tab buttons so the first looks active and
 * the other two inactive, and tints two icons. It then starts the Facebook sign-up flow through
 * the fragment's listener. All styling is applied before the listener call.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class SignUpFacebookClickListener implements View.OnClickListener {

    public final SignUpFragment fragment;
    public final QualeBexTextView firstTabLabel;
    /**
     * Used only as the source of a Context for label and background resource lookups.
     */
    public final View context;
    public final View firstTabBackground;
    public final QualeBexTextView secondTabLabel;
    public final View secondTabBackground;
    public final QualeBexTextView thirdTabLabel;
    public final View thirdTabBackground;
    public final ImageView firstIcon;
    public final ImageView secondIcon;

    public SignUpFacebookClickListener(SignUpFragment fragment, QualeBexTextView firstTabLabel, View context, View firstTabBackground, QualeBexTextView secondTabLabel, View secondTabBackground, QualeBexTextView thirdTabLabel, View thirdTabBackground, ImageView firstIcon, ImageView secondIcon) {
        this.fragment = fragment;
        this.firstTabLabel = firstTabLabel;
        this.context = context;
        this.firstTabBackground = firstTabBackground;
        this.secondTabLabel = secondTabLabel;
        this.secondTabBackground = secondTabBackground;
        this.thirdTabLabel = thirdTabLabel;
        this.thirdTabBackground = thirdTabBackground;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

    @Override
    public void onClick(View v) {
        // Labels and backgrounds resolve resources through the context view, while both icon tints
        // resolve through the first icon's context.
        firstTabLabel.setTextColor(ContextCompat.getColor(context.getContext(), R.color.buttonActiveTextColor));
        firstTabBackground.setBackground(ContextCompat.getDrawable(context.getContext(), R.drawable.button_active));
        secondTabLabel.setTextColor(ContextCompat.getColor(context.getContext(), R.color.sign_up_btn_text_color));
        secondTabBackground.setBackground(ContextCompat.getDrawable(context.getContext(), R.drawable.button_white));
        thirdTabLabel.setTextColor(ContextCompat.getColor(context.getContext(), R.color.sign_up_btn_text_color));
        thirdTabBackground.setBackground(ContextCompat.getDrawable(context.getContext(), R.drawable.button_white));
        // The first icon takes the sign-up button text colour and the second takes the white text
        // colour.
        firstIcon.setColorFilter(ContextCompat.getColor(firstIcon.getContext(), R.color.sign_up_btn_text_color));
        secondIcon.setColorFilter(ContextCompat.getColor(firstIcon.getContext(), R.color.color_text_white));
        fragment.listener.signUpWithFacebook();
    }
}
