package it.qualebex.qualebex.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.utils.FilePicker;
import it.qualebex.network.uielements.CoreFragment;

/**
 * What the two profile forms share: the picture the user picks (ProfileActivity hands the picked
 * image back) and the progress overlay.
 */
public abstract class ProfilePictureFragment extends CoreFragment {

    public static final int PHOTO_PICKER_REQUEST = 0;

    /** The picked picture, sent with the form; null without one. */
    public Uri profileImage;
    public ImageView imageView;
    public View progressContainer;
    /** The gallery and camera picker, made when the user first chooses a picture source. */
    public FilePicker filePicker;

    /**
     * Finds the picture and the progress overlay in view; a tap on the picture opens the gallery.
     */
    public final void bindPicture(View view) {
        progressContainer = view.findViewById(R.id.progress_container);
        imageView = view.findViewById(R.id.profile_image);
        imageView.setOnClickListener(v -> requireActivity().startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PHOTO_PICKER_REQUEST));
    }

    public void showProgress(boolean visible) {
        progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void photoPicker(@Nullable Intent data) {
        if (data != null && data.getData() != null) {
            profileImage = data.getData();
            imageView.setImageURI(profileImage);
        }
    }

    /**
     * The camera writes the shot to the picture's place.
     */
    public void captureImage() {
        if (profileImage != null) {
            imageView.setImageURI(profileImage);
        }
    }

    /**
     * SelectAvatarActivity returns the chosen avatar's picture as AVATAR_LINK.
     */
    public void selectAvatar(@Nullable Intent data) {
        if (data != null && data.getStringExtra("AVATAR_LINK") != null) {
            profileImage = Uri.parse(data.getStringExtra("AVATAR_LINK"));
            imageView.setImageURI(profileImage);
        }
    }
}
