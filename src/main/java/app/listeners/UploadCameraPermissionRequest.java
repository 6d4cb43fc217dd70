/*
 * Permission request used by the upload screen before taking a photo. When the permission result
 * arrives, a fully granted set starts the fragment's photo shooter. Otherwise the storage
 * permission dialog is shown, and its confirm action opens this app's system settings page.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;

public final class UploadCameraPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final UploadFragment fragment;

    public UploadCameraPermissionRequest(UploadFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }

    @Override
    public void onPermissionsResult(boolean hasAllPermissions) {

        // If any requested permission is missing, no photo is taken, and dismissing the dialog
        // does nothing.
        if (!hasAllPermissions) {
            fragment.permissionListener.showStoragePermissionDialog(new DialogActivity.DialogEventListener() {
                @Override
                public void onConfirm() {
                    // Opens the details settings of this app.
                    Intent appSettingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + fragment.requireContext().getPackageName()));
                    // The package URI built from the fragment's package name selects this app's
                    // details screen. requireContext throws if the fragment is no longer attached.
                    fragment.startActivity(appSettingIntent);
                }

                @Override
                public void onDismiss() {

                }
            });
        } else {
            fragment.photoShooter.startPhotoShoot();
        }
    }
}
