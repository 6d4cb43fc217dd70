/*
 * Routes a choice from the upload source dialog. The chosen label is matched against the
 * fragment's camera, gallery, video and cancel options. Camera goes through a permission request,
 * gallery and video go straight to the media picker, and cancel dismisses the dialog.
 */
package app.listeners;

import android.Manifest;
import android.content.DialogInterface;

import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;

public final class UploadSourceClickListener implements DialogInterface.OnClickListener {

    public final UploadFragment uploadFragment;
    public final CharSequence[] items;

    public UploadSourceClickListener(UploadFragment fragment, CharSequence[] items) {
        this.uploadFragment = fragment;
        this.items = items;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        UploadFragment fragment = uploadFragment;
        CharSequence[] items = this.items;
        // Choices are matched by their text, not by position, so items must hold the same objects
        // or equal text as the fragment's options. A label matching none of them does nothing.
        if (items[which].equals(fragment.cameraOption)) {
            PermissionRequestListener listener = fragment.permissionListener;
            if (listener != null) {
                // The camera needs both permissions. If the fragment has no permission listener,
                // the camera choice is silently ignored.
                listener.requestPermissionCallback(
                        new UploadCameraPermissionRequest(fragment, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}));
            }
        } else if (items[which].equals(fragment.galleryOption)) {
            // The true argument is passed to the picker as is.
            fragment.mediaPicker.startPickFromGallery(true);
        } else if (items[which].equals(fragment.videoOption)) {
            fragment.mediaPicker.startPickVideo();
        } else if (items[which].equals(fragment.cancelOption)) {
            dialog.dismiss();
        }
    }
}
