/*
 * Records whether the show-last-name switch on the user profile differs from the loaded user's
 * setting. The result goes into slot 0 of changedFields and checkChanges runs again. Nothing
 * happens before a user is loaded.
 */
package app.listeners;

import android.widget.CompoundButton;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class ShowLastNameListener implements CompoundButton.OnCheckedChangeListener {

    public final UserProfileFragment userProfileFragment;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserProfileFragment userProfileFragment = this.userProfileFragment;
        UserModel model = userProfileFragment.user;
        if (model != null) {
            userProfileFragment.changedFields[0] = isChecked != model.isShowLastName();
            userProfileFragment.checkChanges(userProfileFragment.changedFields);
        }
    }

    public ShowLastNameListener(UserProfileFragment fragment) {
        this.userProfileFragment = fragment;
    }
}
