/*
 * Rebuilds the sign-up initials badge from the first-name and last-name inputs after each edit of
 * the watched text.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

public final class InitialsTextWatcher implements TextWatcher {
    public final SignUpProfileFragment fragment;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each initial is the first character of a trimmed, upper-cased name, so "anna" and "
        // rossi" give "AR"; when only one name is filled in the badge shows that single letter,
        // and when both are blank it is cleared.
        if (!s.toString().trim().isEmpty() && !fragment.firstNameInput.getText().toString().trim().isEmpty()) {
            fragment.initialsView.setText(String.format("%s%s",
                    fragment.firstNameInput.getText().toString().trim().toUpperCase().charAt(0),
                    fragment.lastNameInput.getText().toString().trim().toUpperCase().charAt(0)));
        } else if (!fragment.firstNameInput.getText().toString().trim().isEmpty()) {
            fragment.initialsView.setText(String.valueOf(fragment.firstNameInput
                    .getText().toString().trim().toUpperCase().charAt(0)));
        } else if (!s.toString().trim().isEmpty()) {
            fragment.initialsView.setText(String.valueOf(fragment.lastNameInput
                    .getText().toString().trim().toUpperCase().charAt(0)));
        } else {
            fragment.initialsView.setText("");
        }
    }

    public InitialsTextWatcher(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }
}
