package it.qualebex.qualebex.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import it.qualebex.qualebex.ui.fragments.ProfilePictureFragment;

/**
 * Picks the profile picture through the system: the gallery (result code 0) or the camera (1).
 * The activity's onActivityResult hands the result to the fragment (photoPicker, captureImage).
 */
public class FilePicker {

    public static final int GALLERY_REQUEST = 0;
    public static final int CAMERA_REQUEST = 1;

    public final Activity activity;
    public final ProfilePictureFragment fragment;

    public FilePicker(Activity activity, ProfilePictureFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void startPickFromGallery(boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        activity.startActivityForResult(intent, GALLERY_REQUEST);
    }

    /**
     * The camera writes the shot to a new picture in the shared images, which becomes the
     * fragment's picture.
     */
    public void startPhotoShoot() {
        Uri output = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        fragment.profileImage = output;
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output), CAMERA_REQUEST);
    }
}
