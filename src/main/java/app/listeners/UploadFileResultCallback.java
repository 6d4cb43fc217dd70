/*
 * Activity result callback for picking a file to upload. On an OK result with an intent, it
 * requests write and read storage permissions and passes that intent in an
 * UploadPermissionRequest, which decides what happens next.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.ui.fragments.UploadFragment;

public final class UploadFileResultCallback implements ActivityResultCallback<ActivityResult> {

    public final UploadFragment fragment;

    public UploadFileResultCallback(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Cancelled results, and results without an intent, are ignored without any message.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                fragment.permissionListener.requestPermissionCallback(new UploadPermissionRequest(fragment, permissions, data));
            }
        }
    }
}
