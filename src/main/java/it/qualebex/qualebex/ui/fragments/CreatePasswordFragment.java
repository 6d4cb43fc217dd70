/*
 * Shows the sign-up password screen and checks the typed password on each edit. Login and code
 * come from the arguments, and the host activity is kept as SignEventListener when it implements
 * that interface. Each change recolours two check icons, one for length and one for
 * RegexUtil.isValidPassword. It stores the password only when both checks pass and switches the
 * confirm button between its active and deactivated looks. The confirm tap is handled by
 * ProfileActionClickListener.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.listeners2.ProfileActionClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.uielements.CoreFragment;

/**
 * Sign-up password step, after the code: 8 or more characters with letters and digits.
 */
public class CreatePasswordFragment extends CoreFragment {

    public SignEventListener listener;
    /**
     * password is null until the text passes both checks, and it is reset to null when an edit
     * breaks either one.
     */
    public String login, code, password;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement SignEventListener leaves listener null.
        listener = context instanceof SignEventListener ? (SignEventListener) context : null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        // requireArguments throws if the fragment was created without arguments.
        login = requireArguments().getString("data.key");
        code = requireArguments().getString("pin.key");
        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        // build may return null, and then title and back button are skipped.
        if (toolbar != null) {
            toolbar.setTitle(R.string.sign_up_toolbar_title, CNToolbar.GRAVITY_CENTER);
            toolbar.showBack();
        }
        ImageView lengthCheck = view.findViewById(R.id.reset_password_check_icon_1);
        ImageView contentCheck = view.findViewById(R.id.reset_password_check_icon_2);
        View confirmContainer = view.findViewById(R.id.reset_password_confirm_btn_container);
        TextView confirm = view.findViewById(R.id.reset_password_confirm_btn);
        confirm.setOnClickListener(new ProfileActionClickListener(this, 4));
        ((TextView) view.findViewById(R.id.reset_password_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String typed = s.toString();
                // Counts characters: "abc1234" has 7 and fails, while "abc12345" passes.
                boolean longEnough = typed.length() >= 8;
                boolean mixed = RegexUtil.isValidPassword(typed);
                lengthCheck.setColorFilter(ContextCompat.getColor(view.getContext(), longEnough ? R.color.light_blue : R.color.buttonDeactivatedTextColor));
                contentCheck.setColorFilter(ContextCompat.getColor(view.getContext(), mixed ? R.color.light_blue : R.color.buttonDeactivatedTextColor));
                // Both checks must pass; text that passes only one leaves password null.
                password = longEnough && mixed ? typed : null;
                confirm.setTextColor(ContextCompat.getColor(view.getContext(), password != null ? R.color.buttonActiveTextColor : R.color.buttonDeactivatedTextColor));
                // Until the first edit, the button keeps the look set by the layout.
                confirmContainer.setBackground(ContextCompat.getDrawable(view.getContext(), password != null ? R.drawable.button_active : R.drawable.button_deactivated));
            }
        });
        return view;
    }
}
