/*
 * Asks for the given permissions on behalf of the sign-up profile fragment and starts the camera
 * photo shoot through its file picker only when they are granted; a refusal does nothing.
 */
package app.listeners;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

public final class SignUpPhotoShootPermissionRequest extends PermissionsActivity.PermissionRequest {


    public final SignUpProfileFragment fragment;


    @Override
    public void onPermissionsResult(boolean isGranted) {
        if (isGranted) {
            fragment.filePicker.startPhotoShoot();
        }
    }

    public SignUpPhotoShootPermissionRequest(SignUpProfileFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }
}
