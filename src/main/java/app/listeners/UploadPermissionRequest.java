/*
 * Continues an upload once storage permissions have been answered. If they are refused, the
 * fragment's storage permission dialog is shown, and its confirm button opens this app's system
 * settings page. If they are granted, each URI in the stored intent is wrapped as UriContent and
 * the upload adapter shows progress. A UriResolver then resolves the URIs and reports to a
 * UriResolveListener that holds the fragment and a new list.
 */
package app.listeners;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.utils.UriResolver;

import java.util.ArrayList;

public final class UploadPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final Intent intent;
    public final UploadFragment uploadFragment;

    @Override
    public void onPermissionsResult(boolean isGranted) {
        if (!isGranted)
            uploadFragment.permissionListener.showStoragePermissionDialog(new DialogActivity.DialogEventListener() {
                @Override
                public void onConfirm() {
                    // The "package:" URI with this app's package name makes the settings screen
                    // open this app's details.
                    UploadPermissionRequest.this.uploadFragment.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + uploadFragment.requireContext().getPackageName())));
                }

                @Override
                public void onDismiss() {
                    //nothing
                }
            });
        else {
            ArrayList<UriResolver.UriContent> list = new ArrayList<>();
            // Several selections arrive as ClipData, which is used first. A single pick uses
            // getData. With neither, an empty array goes to the resolver.
            if (intent.getClipData() != null)
                for (int i = 0; i < intent.getClipData().getItemCount(); i++) {
                    ClipData.Item item = intent.getClipData().getItemAt(i);
                    list.add(new UriResolver.UriContent(false, item.getUri()));
                }
            else if (intent.getData() != null)
                list.add(new UriResolver.UriContent(false, intent.getData()));

            UploadFragment uploadFragment = this.uploadFragment;
            uploadFragment.uploadAdapter.showProgress(true);
            ArrayList uris = new ArrayList<>();
            UriResolver uriResolver = new UriResolver(uploadFragment.getContext(), new UriResolveListener(uploadFragment, uris));
            uriResolver.addUri(list.toArray(new UriResolver.UriContent[0]));
            uriResolver.execute();
        }
    }

    public UploadPermissionRequest(UploadFragment fragment, String[] permissions, Intent intent) {
        super(permissions);
        this.uploadFragment = fragment;
        this.intent = intent;
    }
}
