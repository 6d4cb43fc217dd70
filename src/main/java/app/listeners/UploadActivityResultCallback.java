/*
 * Finishes a camera capture for the upload screen. When the capture activity returns RESULT_OK,
 * the URI the fragment stored in capturedPhotoUri beforehand is handed to handleSelectedMedia as a
 * one-element list. Any other result code is ignored.
 */
package app.listeners;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.ui.fragments.UploadFragment;

import java.util.Collections;

public final class UploadActivityResultCallback implements ActivityResultCallback {

    public final UploadFragment fragment;

    public UploadActivityResultCallback(UploadFragment fragment) {this.fragment = fragment;}

    @Override public void onActivityResult(Object result) {
        UploadFragment uploadFragment = fragment;
        ActivityResult activityResult = (ActivityResult) result;

        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            // The result's data intent is not read. The photo is located only through the URI
            // prepared before launch.
            uploadFragment.handleSelectedMedia(Collections.singletonList(uploadFragment.capturedPhotoUri));
        }
    }
}
