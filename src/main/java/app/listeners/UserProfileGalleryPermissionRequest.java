/*
 * Asks for the given permissions on behalf of the user profile fragment and starts a gallery pick
 * with false through its file picker once they are granted; a refusal does nothing.
 */
package app.listeners;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class UserProfileGalleryPermissionRequest extends PermissionsActivity.PermissionRequest {
    public final UserProfileFragment fragment;


    @Override
    public void onPermissionsResult(boolean isGranted) {
        if (isGranted) {
            fragment.filePicker.startPickFromGallery(false);
        }
    }

    public UserProfileGalleryPermissionRequest(UserProfileFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }
}
