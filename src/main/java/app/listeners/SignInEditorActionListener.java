/*
 * Handles the Done key on the sign-in form by starting an email sign-in through the fragment held
 * by the adapter, using the current email and password text.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;

public final class SignInEditorActionListener implements TextView.OnEditorActionListener {

    public final SignInWithEmailFragment.SignInWithEmailAdapter adapter;
    public final AppCompatEditText emailField;
    public final AppCompatEditText passwordField;

    public SignInEditorActionListener(SignInWithEmailFragment.SignInWithEmailAdapter adapter, AppCompatEditText emailField, AppCompatEditText passwordField) {
        this.adapter = adapter;
        this.emailField = emailField;
        this.passwordField = passwordField;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done is always reported as handled, even when a field is empty and no sign-in starts.
        // Other actions return false and fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Sign in only when both fields are filled
            if (emailField.getText() != null && !emailField.getText().toString().isEmpty()
                    && passwordField.getText() != null && !passwordField.getText().toString().isEmpty()) {
                // Both texts are read from the fields at the moment of the key press rather than
                // cached.
                SignInWithEmailFragment.signInWithEmail(adapter.fragment, emailField.getText().toString(),
                        passwordField.getText().toString());
            }
            return true;
        }
        return false;
    }
}
