/*
 * Lets the user choose a new password to finish a reset. onCreateView reads the target value, pin
 * and sign-up type from the arguments, then watches the password field. Two check icons light up
 * separately, one for length and one for RegexUtil's rule, and the fragment's password field is
 * set only when both pass. The confirm button hands data, pin, password and sign-up type to the
 * host's ResetPasswordEventListener, captured in onAttach.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.listener.ResetPasswordEventListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.uielements.CoreFragment;

public class ResetPasswordFragment extends CoreFragment {

    public ResetPasswordEventListener listener;
    public UserController userController;
    /**
     * data and pin come from the arguments; password holds the typed value only while it passes
     * both checks, otherwise null.
     */
    public String data, password, pin;
    public SignActivity.SignUpType signUpType;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the interface throws ClassCastException, which leaves
            // listener null.
            listener = (ResetPasswordEventListener) context;
        }
        catch (Exception e) {
            listener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);

        if (getArguments() != null) {
            data = getArguments().getString("data.key");
            pin = getArguments().getString("pin.key");
            signUpType = SignActivity.SignUpType.valueOf(getArguments().getString("data.type.key"));
        }
        userController = new UserController(this);

        // Both checks start greyed until the first text change.
        ImageView check1 = view.findViewById(R.id.reset_password_check_icon_1);
        check1.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.buttonDeactivatedTextColor));

        ImageView check2 = view.findViewById(R.id.reset_password_check_icon_2);
        check2.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.buttonDeactivatedTextColor));

        LinearLayout confirmContainer = view.findViewById(R.id.reset_password_confirm_btn_container);
        QualeBexTextView confirmBtn = view.findViewById(R.id.reset_password_confirm_btn);
        confirmBtn.setOnClickListener(v -> {
            // Until both checks pass, password is null and the tap does nothing.
            if (listener != null && password != null) {
                listener.onResetPassword(data, pin, password, signUpType);
            }
        });

        TextView resetPasswordText = (AppCompatEditText) view.findViewById(R.id.reset_password_text);
        // The field's font is loaded from the app assets.
        resetPasswordText.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Avenir-Medium.otf"));
        resetPasswordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                // Example: "abc" greys both icons, while an 8-character input lights check1 and
                // lights check2 only if RegexUtil.isValidPassword accepts it.
                if (password.length() >= 8) {
                    check1.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.light_blue));
                } else {
                    check1.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.buttonDeactivatedTextColor));
                }
                if (RegexUtil.isValidPassword(password)) {
                    check2.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.light_blue));
                } else {
                    check2.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.buttonDeactivatedTextColor));
                }

                // Both conditions are needed to store the value. The local password shadows the
                // field, so the field is set through ResetPasswordFragment.this.
                if (password.length() >= 8 && RegexUtil.isValidPassword(password)) {
                    ResetPasswordFragment.this.password = password;
                    confirmBtn.setTextColor(ContextCompat.getColor(view.getContext(), R.color.buttonActiveTextColor));
                    confirmContainer.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.button_active));
                } else {
                    ResetPasswordFragment.this.password = null;
                    confirmBtn.setTextColor(ContextCompat.getColor(view.getContext(), R.color.buttonDeactivatedTextColor));
                    confirmContainer.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.button_deactivated));
                }
            }
        });

        return view;
    }
}
