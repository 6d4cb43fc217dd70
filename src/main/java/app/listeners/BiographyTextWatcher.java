/*
 * Keeps the profile fragment's biography change flag and remaining-character counter in step with
 * the biography field as the user types.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class BiographyTextWatcher implements TextWatcher {

    public final UserProfileFragment fragment;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs only once the saved user is loaded; slot 4 of changedFields turns true when the
        // field text differs from the saved biography, ignoring case, so "Hello" against a saved
        // "hello" counts as unchanged.
        if (fragment.user != null) {
            fragment.changedFields[4] = !fragment.biographyField.getText().toString().equalsIgnoreCase(fragment.user.getBiography());
            fragment.checkChanges(fragment.changedFields);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Remaining characters out of 150
        fragment.charCountText.setText(String.valueOf(150 - s.length()));

    }

    public BiographyTextWatcher(UserProfileFragment fragment) {
        this.fragment = fragment;
    }
}
