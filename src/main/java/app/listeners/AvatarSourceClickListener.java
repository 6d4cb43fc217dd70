/*
 * Handles the choice made in the avatar-source dialog of the user profile screen. Index 0 opens
 * the avatar picker activity with request code 103. Index 1 asks for camera and external write
 * permission before a photo is taken. Index 2 asks for external read and write permission before
 * the gallery opens. Both permission requests go through the fragment's permission listener.
 */
package app.listeners;

import android.Manifest;
import android.content.DialogInterface;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.activities.SelectAvatarActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class AvatarSourceClickListener implements DialogInterface.OnClickListener {

    public final UserProfileFragment userProfileFragment;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserProfileFragment userProfileFragment = this.userProfileFragment;
        PermissionsActivity.PermissionRequest request;

        // Any other index, such as a button constant, matches no case and does nothing.
        switch (which) {
            case 0:
                if (userProfileFragment.getActivity() != null)
                    SelectAvatarActivity.start(userProfileFragment.getActivity(), 103);
                break;
            case 1:
                request = new PhotoShootPermissionRequest(userProfileFragment,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                userProfileFragment.permissionListener.requestPermissionCallback(request);
                break;
            case 2:
                request = new UserProfileGalleryPermissionRequest(userProfileFragment,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                userProfileFragment.permissionListener.requestPermissionCallback(request);
                break;
        }
    }

    public AvatarSourceClickListener(UserProfileFragment userProfileFragment) {
        this.userProfileFragment = userProfileFragment;
    }
}
