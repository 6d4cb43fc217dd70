/*
 * Mirrors FirstNameWatcher for the last-name field. The label is rebuilt only while the last name
 * may be shown, which is when either the loaded showLastName flag or the on-screen switch allows
 * it. When neither allows it, edits leave the initials untouched. Whether or not the label
 * changes, it sets slot 8 of changedFields against the loaded user and calls checkChanges once
 * fragment.user exists.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class LastNameWatcher implements TextWatcher {

    public final UserProfileFragment fragment;

    public LastNameWatcher(UserProfileFragment fragment) {this.fragment = fragment;}

    @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
    @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void afterTextChanged(Editable editable) {

        // The last name initial is shown only when the last name is public
        if (fragment.showLastName || fragment.showLastNameSwitch.isChecked()) {
            try {
                // Example: "anna" and "rossi" give "AR". "anna" with an empty last name gives "A".
                // An empty first name with "rossi" gives "R", and both empty gives "".
                if (!editable.toString().isEmpty() && !fragment.firstNameInput.getText().toString().isEmpty()) {
                    fragment.initialsText.setText(String.format("%s%s",
                            fragment.firstNameInput.getText().toString().trim().toUpperCase().charAt(0),
                            fragment.lastNameInput.getText().toString().trim().toUpperCase().charAt(0)));
                } else if (!fragment.firstNameInput.getText().toString().isEmpty()) {
                    // This branch is reached when the last name is empty, so only the first
                    // initial remains.
                    fragment.initialsText.setText(String.valueOf(fragment.firstNameInput.getText().toString().trim().toUpperCase().charAt(0)));
                } else {
                    fragment.initialsText.setText(editable.toString().isEmpty() ? "" : String.valueOf(fragment.lastNameInput.getText().toString().trim().toUpperCase().charAt(0)));
                }
            } catch (Exception ignored) {}
        }

        if (fragment.user != null) {
            // The comparison ignores case and uses the untrimmed field text. fragment.user is null
            // until the profile response arrives, and until then no change is tracked.
            fragment.changedFields[8] = !fragment.lastNameInput.getText().toString().equalsIgnoreCase(fragment.user.getLastName());
            fragment.checkChanges(fragment.changedFields);
        }
    }
}
