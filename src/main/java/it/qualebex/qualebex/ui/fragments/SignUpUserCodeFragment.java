/*
 * Runs the code step of sign-up. As soon as its view is built, it asks the server through
 * UserController to send a code to the address or number taken from the arguments, and it shows
 * the reply's description as a toast. Six one-digit boxes are chained by text watchers. A
 * non-empty sixth box joins all six into userCode and passes it to UserController.check, whose
 * reply goes to a SignUpCodeResponseListener holding this fragment. A reply reporting an existing
 * account reveals a button that hands over to the host's sign-in through SignEventListener.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.activities.SignUpActivity;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.textwatcher.UserCodeTextWatcher;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreFragment;

import app.events2.MultiActionClickListener;
import app.listeners.SignUpCodeResponseListener;
import app.listeners.VerificationCodeTextWatcher;

import org.json.JSONObject;

/**
 * Sign-up code step: the server sends a six-digit code to the e-mail address or phone number
 * chosen on the previous page; once typed, the code is checked and the password follows. An
 * address that already has an account is offered the sign-in instead.
 */
public class SignUpUserCodeFragment extends CoreFragment {

    /**
     * Bundle key of the e-mail address; a phone sign-up reads its number from "phoneNumber"
     * instead.
     */
    public static final String EMAIL_ARG = "email.key";

    /** The e-mail address or phone number signing up. */
    public String email;
    /** The same, as the user reads it. */
    public String username;
    /**
     * Set by checkCode from the six boxes just before the check request goes out.
     */
    public String userCode;
    public SignActivity.SignUpType signUpType;
    public SignEventListener listener;
    public UserController userController;
    public QualeBexTextView signInWithPasswordBtn;
    /**
     * True from the moment requestCode sends its request until its reply or error arrives.
     */
    public boolean requestInProgress;
    public AppCompatEditText codeInput1, codeInput2, codeInput3, codeInput4, codeInput5, codeInput6;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Null when the host activity does not implement SignEventListener.
        listener = context instanceof SignEventListener ? (SignEventListener) context : null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_code, container, false);
        Bundle args = requireArguments();
        // The int under "activity" picks the channel: the SMS option gives MSISDN and reads the
        // number into email, and any other value gives EMAIL.
        boolean phone = args.getInt("activity") == SignUpActivity.SIGN_UP_SMS_VERIFY_OPTION;
        signUpType = phone ? SignActivity.SignUpType.MSISDN : SignActivity.SignUpType.EMAIL;
        email = phone ? args.getString("phoneNumber") : args.getString(EMAIL_ARG);
        username = email;
        userController = new UserController(this);

        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) {
            toolbar.showBack();
        }
        ((QualeBexTextView) view.findViewById(R.id.user_code_desc)).setText(String.format("%s %s",
                getString(phone ? R.string.user_code_number_text : R.string.user_code_number_desc), username));
        view.findViewById(R.id.user_code_resend_btn).setOnClickListener(new MultiActionClickListener(this, 6));
        signInWithPasswordBtn = view.findViewById(R.id.user_code_sign_in_with_password_btn);
        // Stays hidden until requestCode's reply reports that the address is already registered.
        signInWithPasswordBtn.setVisibility(View.GONE);
        signInWithPasswordBtn.setOnClickListener(v -> {
            // A phone number goes on to password sign-in with that number passed along; an e-mail
            // sign-up opens the plain sign-in.
            if (signUpType == SignActivity.SignUpType.MSISDN) {
                listener.signInWithPassword(email);
            } else {
                listener.signIn();
            }
        });

        codeInput1 = view.findViewById(R.id.user_code_number_1);
        codeInput2 = view.findViewById(R.id.user_code_number_2);
        codeInput3 = view.findViewById(R.id.user_code_number_3);
        codeInput4 = view.findViewById(R.id.user_code_number_4);
        codeInput5 = view.findViewById(R.id.user_code_number_5);
        codeInput6 = view.findViewById(R.id.user_code_number_6);
        AppCompatEditText[] inputs = {codeInput1, codeInput2, codeInput3, codeInput4, codeInput5, codeInput6};
        // The first five boxes get a UserCodeTextWatcher holding the next box and their own. Every
        // box, the sixth included, gets a VerificationCodeTextWatcher with its index and the whole
        // array.
        for (int i = 0; i < inputs.length; i++) {
            if (i + 1 < inputs.length) {
                inputs[i].addTextChangedListener(new UserCodeTextWatcher(inputs[i + 1], inputs[i]));
            }
            inputs[i].addTextChangedListener(new VerificationCodeTextWatcher(i, inputs));
        }
        codeInput6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a non-empty sixth box triggers the check, so clearing it sends nothing.
                if (s.length() > 0) {
                    checkCode(inputs);
                }
            }
        });

        // Sent on each view creation, so a rebuilt view asks for a fresh code.
        requestCode();
        return view;
    }

    /**
     * Asks the server to send the code; the reply's text says where it went.
     */
    public final void requestCode() {
        requestInProgress = true;
        userController.start(userController.getSignUpType(signUpType), UserController.EndPoint.AUTH, email, new CoreResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                requestInProgress = false;
                // Toast needs a context, and the reply can come after the fragment is detached.
                if (getContext() == null) return; // the user left the page meanwhile
                // Matched case-insensitively; the description toast below is shown in both cases.
                if (response.optString("code").equalsIgnoreCase(UserController.USER_ALREADY_REGISTERED)) {
                    signInWithPasswordBtn.setVisibility(View.VISIBLE);
                }
                Toast.makeText(getContext(), response.optString("description"), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(VolleyError error) {
                requestInProgress = false;
                if (getContext() == null) return;
                Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void checkCode(AppCompatEditText[] inputs) {
        // Each box loses focus, and its text is appended in box order, so the digits 4, 7, 1, 0,
        // 2, 9 give "471029".
        StringBuilder code = new StringBuilder();
        for (AppCompatEditText input : inputs) {
            input.clearFocus();
            code.append(input.getText());
        }
        userCode = code.toString();
        userController.check(userController.getSignUpType(signUpType), UserController.EndPoint.AUTH, email, userCode,
                new SignUpCodeResponseListener(this));
    }
}
