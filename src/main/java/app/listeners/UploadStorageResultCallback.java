/*
 * Activity result callback that, on an OK result carrying an intent, requests write and read
 * storage permissions. It passes the whole ActivityResult to UploadUriPermissionRequest, and any
 * other result is ignored.
 */
package app.listeners;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.ui.fragments.UploadFragment;

public final class UploadStorageResultCallback implements ActivityResultCallback<ActivityResult> {

    public final UploadFragment fragment;

    public UploadStorageResultCallback(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult data) {
        if (data.getResultCode() == Activity.RESULT_OK && data.getData() != null) {
            String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
            // The full ActivityResult is kept, not only its intent, because the request reads the
            // data URI from it after permissions are granted.
            fragment.permissionListener.requestPermissionCallback(new UploadUriPermissionRequest(fragment, permissions, data));
        }
    }
}
