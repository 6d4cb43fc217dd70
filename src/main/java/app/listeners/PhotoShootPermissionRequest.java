/*
 * Permission request that starts the profile photo capture through fragment.filePicker only when
 * every requested permission was granted. A denial does nothing.
 */
package app.listeners;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class PhotoShootPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final UserProfileFragment fragment;

    public PhotoShootPermissionRequest(UserProfileFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }

    @Override public void onPermissionsResult(boolean allPermissionsGranted) {
        if (allPermissionsGranted) fragment.filePicker.startPhotoShoot();
    }
}
