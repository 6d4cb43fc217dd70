/*
 * Continues an upload from storage once the permission result is known. When all permissions are
 * granted, it shows the adapter's progress and resolves the picked URI with UriResolver. Otherwise
 * it shows the storage permission dialog, which can open this app's settings page.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResult;

import app.exo.DelegatingMapListener;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.utils.UriResolver;

public final class UploadUriPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final UploadFragment fragment;
    /**
     * Result from the storage picker. Its intent must carry a data URI, which is read only after
     * permissions are granted.
     */
    public final ActivityResult result;

    public UploadUriPermissionRequest(UploadFragment fragment, String[] permissions, ActivityResult data) {
        super(permissions);
        this.fragment = fragment;
        this.result = data;
    }

    @Override
    public void onPermissionsResult(boolean hasAllPermissions) {

        // On denial the progress indicator is never switched on, and dismissing the dialog does
        // nothing.
        if(!hasAllPermissions) {
            fragment.permissionListener.showStoragePermissionDialog(new DialogActivity.DialogEventListener() {
                @Override
                public void onConfirm() {
                    // Opens the details settings of this app.
                    Intent appSettingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + fragment.requireContext().getPackageName()));
                    // requireContext throws if the fragment has been detached before the user
                    // confirms.
                    fragment.startActivity(appSettingIntent);
                }

                @Override
                public void onDismiss() {

                }
            });
        } else {
            // Progress is switched on here and is not switched off anywhere in this class.
            fragment.uploadAdapter.showProgress(true);
            // The resolver reports back through a DelegatingMapListener that wraps this request.
            UriResolver resolver = new UriResolver(fragment.getContext(), new DelegatingMapListener(this));
            resolver.addUri(new UriResolver.UriContent(true, this.result.getData().getData()));
            resolver.execute();
        }
    }
}
