package it.qualebex.qualebex.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.MapView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.FilePicker;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.UriResolver;
import it.qualebex.network.uielements.CoreFragment;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * What the two profile forms share: the picture the user picks (ProfileActivity hands the picked
 * image back), the progress overlay, the address map (which the form creates in its
 * onCreateView and whose lifecycle is forwarded here) and the address of the device's place.
 */
public abstract class ProfilePictureFragment extends CoreFragment {

    public static final int PHOTO_PICKER_REQUEST = 0;

    /** The picked picture's file, sent with the form; null without one. */
    public Uri profileImage;
    public ImageView imageView;
    public View progressContainer;
    /** The gallery and camera picker, made when the user first chooses a picture source. */
    public FilePicker filePicker;
    public MapView mapView;

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }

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
            imageView.setImageURI(data.getData());
            copyPicture(data.getData());
        }
    }

    /**
     * The camera writes the shot to the picture's place.
     */
    public void captureImage() {
        if (profileImage != null) {
            imageView.setImageURI(profileImage);
            copyPicture(profileImage);
        }
    }

    /**
     * SelectAvatarActivity returns the chosen avatar's picture as AVATAR_LINK; it is shown and
     * saved to the file that is sent.
     */
    public void selectAvatar(@Nullable Intent data) {
        if (data != null && data.getStringExtra("AVATAR_LINK") != null) {
            setPicture(Uri.fromFile(ImageLoader.loadUrlToFileWithMask(data.getStringExtra("AVATAR_LINK"),
                    R.drawable.placeholder_mask_80, R.drawable.default_user, (ImageViewWithMask) imageView)));
        }
    }

    /**
     * The upload sends a file: the picked picture is copied into the cache, and the copy becomes
     * the picture.
     */
    private void copyPicture(Uri picture) {
        UriResolver resolver = new UriResolver(requireContext(), paths -> {
            if (!UriResolver.FILE_NOT_SUPPORTED.equals(paths.get(0))) {
                setPicture(Uri.fromFile(new File((String) paths.get(0))));
            }
        });
        resolver.addUri(new UriResolver.UriContent(false, picture));
        resolver.execute();
    }

    /**
     * The picture's file, sent with the form.
     */
    public void setPicture(Uri file) {
        profileImage = file;
    }

    /**
     * The device's last known place, as an address, goes to found; with GPS off the dialog asks to
     * turn it on.
     */
    @SuppressLint("MissingPermission")
    public final void findAddress(@Nullable PermissionRequestListener gps, Consumer<Address> found) {
        if (gps != null && !gps.isGpsEnabled()) {
            gps.showGpsDialog(null);
            return;
        }
        LocationServices.getFusedLocationProviderClient(requireActivity()).getLastLocation().addOnSuccessListener(requireActivity(), location -> {
            try {
                List<Address> addresses = location == null ? null
                        : new Geocoder(requireContext(), Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    found.accept(addresses.get(0));
                }
            } catch (IOException e) {
                Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
