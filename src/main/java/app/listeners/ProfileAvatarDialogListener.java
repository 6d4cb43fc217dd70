/*
 * Maps a choice in the sign-up avatar dialog to an action: picking a preset avatar, or requesting
 * permissions before shooting a photo or opening the gallery. Permission requests go through the
 * fragment's permission listener, and what happens after the result is left to the request object
 * built here.
 */
package app.listeners;

import android.content.DialogInterface;

import it.qualebex.qualebex.ui.activities.SelectAvatarActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

public final class ProfileAvatarDialogListener implements DialogInterface.OnClickListener {

    public final SignUpProfileFragment fragment;

    public ProfileAvatarDialogListener(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String camera = "android.permission.CAMERA";
        String write = "android.permission.WRITE_EXTERNAL_STORAGE";
        String read = "android.permission.READ_EXTERNAL_STORAGE";
        // Item index 0 opens avatar selection with request code 103, 1 asks for camera and write
        // storage, and 2 asks for read and write storage. Any other index does nothing.
        switch (which) {
            case 0:
                // With no attached activity the avatar screen is not opened.
                if (fragment.getActivity() != null) {
                    SelectAvatarActivity.start(fragment.getActivity(), 103);
                }
                break;
            case 1:
                fragment.permissionRequestListener.requestPermissionCallback(new SignUpPhotoShootPermissionRequest(fragment, new String[]{camera, write}));
                break;
            case 2:
                fragment.permissionRequestListener.requestPermissionCallback(new SignUpGalleryPermissionRequest(fragment, new String[]{read, write}));
                break;
        }
    }
}
