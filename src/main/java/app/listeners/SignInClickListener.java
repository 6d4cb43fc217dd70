/*
 * Starts email sign-in when its view is clicked. It passes the two captured text fields to the
 * static SignInWithEmailFragment.signInWithEmail together with the adapter's fragment. Nothing
 * happens unless both fields hold text.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;

public final class SignInClickListener implements View.OnClickListener {

    public final SignInWithEmailFragment.SignInWithEmailAdapter adapter;
    public final AppCompatEditText firstNameField;
    public final AppCompatEditText lastNameField;

    public SignInClickListener(SignInWithEmailFragment.SignInWithEmailAdapter adapter, AppCompatEditText firstNameField, AppCompatEditText lastNameField) {
        this.adapter = adapter;
        this.firstNameField = firstNameField;
        this.lastNameField = lastNameField;
    }

    @Override public void onClick(View view) {
        SignInWithEmailFragment.SignInWithEmailAdapter signInAdapter = adapter;
        AppCompatEditText firstNameField = this.firstNameField;
        AppCompatEditText lastNameField = this.lastNameField;
        // A null Editable or an empty string in either field skips the call, and no message is
        // shown. Whitespace-only text counts as filled.
        if (firstNameField.getText() != null
            && !firstNameField.getText().toString().isEmpty()
            && lastNameField.getText() != null
            && !lastNameField.getText().toString().isEmpty()) {
            // The text is passed untrimmed. The fragment comes from the adapter, not from the
            // clicked view.
            SignInWithEmailFragment.signInWithEmail(signInAdapter.fragment, firstNameField.getText().toString(), lastNameField.getText().toString());
        }
    }
}
