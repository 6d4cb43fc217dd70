/*
 * Keeps the profile screen's initials label in step with the first-name field and records whether
 * that name differs from the loaded user. On each edit it builds the label from the first
 * character of the trimmed, upper-cased first and last name inputs. If either field is empty it
 * falls back to the single initial that is available. Once fragment.user is set, it writes slot 7
 * of the shared changedFields array and passes the array to checkChanges.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class FirstNameWatcher implements TextWatcher {

    public final UserProfileFragment fragment;

    public FirstNameWatcher(UserProfileFragment fragment) {this.fragment = fragment;}

    @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
    @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override public void afterTextChanged(Editable editable) {
        // Updates the initials shown in place of the avatar
        if (!editable.toString().isEmpty() && !fragment.lastNameInput.getText().toString().isEmpty()) {
            try {
                fragment.initialsText.setText(String.format("%s%s",
                    fragment.firstNameInput.getText().toString().trim().toUpperCase().charAt(0),
                    fragment.lastNameInput.getText().toString().trim().toUpperCase().charAt(0)));
            } catch (Exception ignored) {}
        } else if (fragment.lastNameInput.getText().toString().isEmpty()) {
            try {
                // Example: first name "anna" with an empty last name gives "A". Clearing the first
                // name too gives "". If the first name is only spaces, the catch clears the label.
                fragment.initialsText.setText(editable.toString().isEmpty() ? "" : String.valueOf(fragment.firstNameInput.getText().toString().trim().toUpperCase().charAt(0)));
            } catch (Exception ignored) {
                fragment.initialsText.setText("");
            }
        } else {
            try {
                // This branch runs when the first name is empty and the last name is not, so only
                // the last initial is shown. This watcher does not check showLastName.
                fragment.initialsText.setText(String.valueOf(fragment.lastNameInput.getText().toString().trim().toUpperCase().charAt(0)));
            } catch (Exception ignored) {}
        }
        if (fragment.user != null) {
            // The comparison ignores case, so editing "Anna" to "anna" does not count as a change.
            // Slot 7 belongs to this field, and LastNameWatcher uses slot 8 of the same array.
            fragment.changedFields[7] = !fragment.firstNameInput.getText().toString().equalsIgnoreCase(fragment.user.getFirstName());
            fragment.checkChanges(fragment.changedFields);
        }
    }
}
