/*
 * Handles the server check of a password reset code entered in ResetUserCodeFragment. A transport
 * error shows a toast and steps back through the reset listener. A reply whose success field is
 * "true" moves on to setting the new password; any other reply empties the six code fields and
 * shows the server's description.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.ResetUserCodeFragment;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

public final class ResetPasswordResponseListener extends CoreResponseListener {
    public final ResetUserCodeFragment fragment;

    @Override
    public void onError(VolleyError error) {
        // Falls back to the generic server error text when Volley supplies no message.
        Toast toast = error.getMessage() != null ? Toast.makeText(fragment.getContext(), error.getMessage(), Toast.LENGTH_LONG) : Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_LONG);
        toast.show();
        fragment.resetListener.onBackPressed();
    }

    @Override
    public void onSuccess(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        Log.d("SignIn_Check", jsonObject.toString());
        String success = jsonObject.optString("success");
        String description = jsonObject.optString("description");

        if (success.equalsIgnoreCase("true")) {
            // A resetType equal to the EMAIL name resets by email; every other value, including an
            // empty one, resets by phone number (MSISDN).
            fragment.resetListener.resetPassword(fragment.dataKey, fragment.code,
                    fragment.resetType.equals(ResetPasswordActivity.ResetType.EMAIL.name()) ? SignActivity.SignUpType.EMAIL
                    : SignActivity.SignUpType.MSISDN);
        } else {

            // Each field is cleared and unfocused first, then focus returns to the first field so
            // the code can be typed again from the start.
            AppCompatEditText[] texts = new AppCompatEditText[]{fragment.codeNumber1, fragment.codeNumber2, fragment.codeNumber3, fragment.codeNumber4, fragment.codeNumber5, fragment.codeNumber6};

            for (AppCompatEditText appCompatEditText : texts) {
                appCompatEditText.setText("");
                appCompatEditText.clearFocus();
            }
            if (texts[0] != null) {
                texts[0].requestFocus();
            }
            Toast toast = Toast.makeText(fragment.getContext(), description, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    public ResetPasswordResponseListener(ResetUserCodeFragment fragment) {
        this.fragment = fragment;
    }
}
