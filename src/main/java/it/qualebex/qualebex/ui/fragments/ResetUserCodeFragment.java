/*
 * Drives the code step of a password reset. The arguments set by getInstance give the reset type
 * and the email or phone number. Creating the view asks the server to send a code and shows the
 * server's description in a toast. Each of six single-character boxes carries watchers, and when
 * the sixth gets text the six are joined and sent to UserController.check with a
 * ResetPasswordResponseListener. isRequesting blocks the resend button while a send request is
 * pending, and a reply code of already registered or invalid fields sends the user back through
 * the attached activity.
 */
package it.qualebex.qualebex.ui.fragments;

import static it.qualebex.qualebex.dataControllers.UserController.EndPoint.RECOVER;
import static it.qualebex.qualebex.dataControllers.UserController.INVALID_FIELDS;
import static it.qualebex.qualebex.dataControllers.UserController.USER_ALREADY_REGISTERED;
import static it.qualebex.qualebex.dataControllers.UserController.USER_ALREADY_REGISTERED_BY_OAUTH;
import static it.qualebex.qualebex.ui.activities.SignActivity.SignUpType.EMAIL;
import static it.qualebex.qualebex.ui.activities.SignActivity.SignUpType.MSISDN;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity.ResetType;
import it.qualebex.qualebex.ui.listener.ResetPasswordEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.textwatcher.UserCodeTextWatcher;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.listeners.VerificationCodeTextWatcher;
import app.listeners.ResetPasswordResponseListener;

import org.json.JSONObject;

public class ResetUserCodeFragment extends CoreFragment {

    /**
     * Last code typed into the six boxes, set only when the sixth box changes to non-empty text.
     */
    public String code;
    public UserController userController;

    /**
     * Name of a ResetType constant, read from the arguments in onCreate. It is compared with
     * ResetType.EMAIL.name() to choose email or MSISDN handling, so it must be set before
     * onCreateView runs.
     */
    public String resetType;
    /**
     * Email address or phone number the code is sent to; shown in the description and passed to
     * both the send and the check request.
     */
    public String dataKey;
    /**
     * True from the start of requestCode until its success or error callback runs; the resend
     * button does nothing while it is set.
     */
    public boolean isRequesting;
    /**
     * Set in onAttach from the host activity, or null when the activity does not implement
     * ResetPasswordEventListener.
     */
    public ResetPasswordEventListener resetListener;
    public KeyboardUtil keyboardUtil;

    // code inputs
    public AppCompatEditText codeNumber1;
    public AppCompatEditText codeNumber2;
    public AppCompatEditText codeNumber3;
    public AppCompatEditText codeNumber4;
    public AppCompatEditText codeNumber5;
    public AppCompatEditText codeNumber6;

    /**
     * Stores the type by its enum name and the key under "data.key" in the arguments, so both
     * survive fragment re-creation and are read back in onCreate.
     */
    public static ResetUserCodeFragment getInstance(ResetType resetType, String dataKey) {
        ResetUserCodeFragment fragment = new ResetUserCodeFragment();

        Bundle args = new Bundle();
        args.putString(ResetPasswordActivity.RESET_TYPE, resetType.name());
        args.putString("data.key", dataKey);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Asks the server to send a recovery code to dataKey. When showMessage is true the reply's
     * description is toasted, and for phone resets its first run of digits gets a "+" prefix.
     */
    public final void requestCode(boolean showMessage) {
        isRequesting = true;
        // Uses EMAIL when the stored type is the EMAIL name, and MSISDN for every other value.
        userController.start(userController.getSignUpType(resetType.equals(ResetType.EMAIL.name()) ? EMAIL : MSISDN), RECOVER, dataKey, new CoreResponseListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject json = (JSONObject) response;
                Log.d("ResetUserCode", json.toString());
                // optString yields an empty string when the reply has no "code", and that empty
                // string matches none of the checks below.
                String code = json.optString("code");
                if (showMessage) {
                    String msg = json.optString("description");
                    if (!resetType.equals(ResetType.EMAIL.name())) {
                        // Captures the first run of digits when the whole description matches; for
                        // "Code sent to 39333 now" group 1 is "39333". Because . does not match
                        // line breaks by default, a description with a newline after the digits
                        // does not match and is shown unchanged.
                        Pattern pattern = Pattern.compile("[^0-9]*([0-9]+).*");
                        Matcher matcher = pattern.matcher(msg);
                        String codeNumber = null;
                        if (matcher.matches() && !matcher.group().isEmpty()) {
                            codeNumber = matcher.group(1);
                        }
                        if (codeNumber != null && !codeNumber.isEmpty()) {
                            // Every occurrence of the digits gets the prefix, giving "Code sent to
                            // +39333 now".
                            msg = msg.replaceAll(codeNumber, "+" + codeNumber);
                            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                    }
                }


                // These reply codes mean the reset cannot continue on this screen, so the host
                // activity is asked to go back.
                if (code.equalsIgnoreCase(USER_ALREADY_REGISTERED) ||
                        code.equalsIgnoreCase(USER_ALREADY_REGISTERED_BY_OAUTH) ||
                        code.equalsIgnoreCase(INVALID_FIELDS)){
                    resetListener.onBackPressed();
                }

                // Cleared in both callbacks after the reply is handled, so a failed request still
                // re-enables the resend button.
                isRequesting = false;
            }

            @Override
            public void onError(VolleyError error) {
                // Shows the Volley error message when there is one, otherwise the generic server
                // error string.
                if (error.getMessage() != null) {
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_LONG).show();
                }
                isRequesting = false;
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The cast throws ClassCastException when the host does not implement the listener,
            // and that case leaves resetListener null.
            resetListener = (ResetPasswordEventListener) context;
        } catch (Exception e) {
            resetListener = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            resetType = args.getString(ResetPasswordActivity.RESET_TYPE);
            dataKey = args.getString("data.key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_code, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null)
            toolbar.showBack();


        QualeBexTextView description = view.findViewById(R.id.user_code_desc);
        // Email resets show the address after the text. Phone resets show the number with a "+" in
        // front, so dataKey "39333" appears as "+39333".
        description.setText(resetType.equals(ResetType.EMAIL.name())
                ? String.format("%s %s", getString(R.string.user_code_number_desc), dataKey)
                : String.format("%s +%s", getString(R.string.user_code_number_text), dataKey));

        userController = new UserController(this);

        // used to hide the keyboard once the whole code has been typed
        if (getActivity() != null)
            keyboardUtil = new KeyboardUtil(getActivity());

        // Each creation of the view, including a return from the back stack, sends a new code and
        // shows the toast.
        requestCode(true);

        QualeBexTextView resendBtn = view.findViewById(R.id.user_code_resend_btn);
        resendBtn.setOnClickListener(v -> {
            // Ignores taps while a send request is pending, so this button starts at most one
            // request at a time.
            if (!isRequesting)
                requestCode(true);
        });

        codeNumber1 = view.findViewById(R.id.user_code_number_1);
        codeNumber2 = view.findViewById(R.id.user_code_number_2);
        codeNumber3 = view.findViewById(R.id.user_code_number_3);
        codeNumber4 = view.findViewById(R.id.user_code_number_4);
        codeNumber5 = view.findViewById(R.id.user_code_number_5);
        codeNumber6 = view.findViewById(R.id.user_code_number_6);


        // Each of the first five boxes gets a watcher built with the next box and itself; the
        // sixth box gets the watcher below instead.
        codeNumber1.addTextChangedListener(new UserCodeTextWatcher(codeNumber2, codeNumber1));
        codeNumber2.addTextChangedListener(new UserCodeTextWatcher(codeNumber3, codeNumber2));
        codeNumber3.addTextChangedListener(new UserCodeTextWatcher(codeNumber4, codeNumber3));
        codeNumber4.addTextChangedListener(new UserCodeTextWatcher(codeNumber5, codeNumber4));
        codeNumber5.addTextChangedListener(new UserCodeTextWatcher(codeNumber6, codeNumber5));
        codeNumber6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text in the last box submits; clearing that box does nothing.
                if(!s.toString().isEmpty()){
                    if (keyboardUtil != null) {
                        keyboardUtil.hideKeyboard();
                    }
                    final AppCompatEditText[] inputs = {codeNumber1, codeNumber2, codeNumber3, codeNumber4, codeNumber5, codeNumber6};
                    // get the user code
                    StringBuilder builder = new StringBuilder();
                    for (AppCompatEditText input : inputs) {
                        // Focus is cleared from every box so none stays active after the keyboard
                        // is hidden.
                        input.clearFocus();

                        // Null texts are skipped, so the code can come out shorter than six
                        // characters; boxes holding 1, 2, 3, 4, 5 and 6 give "123456".
                        if (input.getText() != null)
                            builder.append(input.getText().toString());
                    }
                    code = builder.toString();

                    // The check uses the same sign-up type and key as the send request, and the
                    // listener receives this fragment so it can act on the result.
                    userController.check(userController.getSignUpType(resetType.equals(ResetType.EMAIL.name()) ? EMAIL : MSISDN), RECOVER, dataKey, code, new ResetPasswordResponseListener(ResetUserCodeFragment.this));
                }
            }
        });

        QualeBexTextView signInWithPasswordBtn = view.findViewById(R.id.user_code_sign_in_with_password_btn);
        // The layout has a password sign-in button that this screen never shows.
        signInWithPasswordBtn.setVisibility(View.GONE);

        AppCompatEditText[] inputList = {codeNumber1, codeNumber2, codeNumber3, codeNumber4, codeNumber5, codeNumber6};
        // Adds a second watcher to each box, given its index (0 to 5) and the whole array, so
        // every box ends up with two watchers.
        for (int i = 0; i < inputList.length; i++)
            inputList[i].addTextChangedListener(new VerificationCodeTextWatcher(i, inputList));

        return view;
    }

}
