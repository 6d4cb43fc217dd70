/*
 * Checks the reply to a sign-up verification code. A "success" value of "true", in any case, moves
 * the flow to password creation with the fragment's email, username and code. Any other value
 * empties all six digit inputs, puts focus back on the first, and shows the reply's description. A
 * network error shows its message, or a generic server error when it has none.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

public final class SignUpCodeResponseListener extends CoreResponseListener {
    public final SignUpUserCodeFragment fragment;

    public SignUpCodeResponseListener(SignUpUserCodeFragment fragment) {this.fragment = fragment;}

    @Override public void onSuccess(Object result) {
        JSONObject reply = (JSONObject) result;
        Log.d("SignUp_Check", reply.toString());
        // optString returns "" for a missing key, so a reply without "success" is treated as a
        // wrong code, and the toast may be empty.
        String success = reply.optString("success");
        String description = reply.optString("description");
        if (success.equalsIgnoreCase("true")) {
            fragment.listener.createPassword(fragment.email, fragment.username, fragment.userCode);
        } else {
            // Wrong code: clear all the digits and start again from the first one
            AppCompatEditText[] edtCode = new AppCompatEditText[]{fragment.codeInput1, fragment.codeInput2, fragment.codeInput3, fragment.codeInput4, fragment.codeInput5, fragment.codeInput6};
            // Every input is cleared and unfocused before focus is requested on the first one.
            // This restarts entry from digit one.
            for (AppCompatEditText anEdtCode : edtCode) {
                anEdtCode.setText("");
                anEdtCode.clearFocus();
            }
            if (edtCode[0] != null) {
                edtCode[0].requestFocus();
            }
            Toast.makeText(fragment.getContext(), description, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The fallback is needed because a VolleyError may carry no message.
     */
    @Override public void onError(VolleyError error) {
        (error.getMessage() != null ? Toast.makeText(fragment.getContext(), error.getMessage(), Toast.LENGTH_LONG)
                : Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_LONG)).show();
    }
}
