/*
 * Asks for the given permissions on behalf of the sign-up profile fragment and, once they are
 * granted, starts a gallery pick with false through its file picker; a refusal does nothing.
 */
package app.listeners;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

public final class SignUpGalleryPermissionRequest extends PermissionsActivity.PermissionRequest {


    public final SignUpProfileFragment fragment;


    @Override
    public void onPermissionsResult(boolean isGranted) {
        if (isGranted) {
            fragment.filePicker.startPickFromGallery(false);
        }

    }

    public SignUpGalleryPermissionRequest(SignUpProfileFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }
}
