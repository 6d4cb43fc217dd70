/*
 * Turns the coordinates returned by a location picker into an address and hands it to the upload
 * adapter. Only the first geocoder match is used, and only when it has a locality.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.ui.fragments.UploadFragment;

import java.io.IOException;
import java.util.List;

public final class UploadLocationResultCallback implements ActivityResultCallback<ActivityResult> {

    public final UploadFragment fragment;

    public UploadLocationResultCallback(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult data) {
        if (data.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        Intent intent = data.getData();
        if (intent == null) {
            return;
        }
        // Missing extras default to 0.0, so an intent without coordinates is geocoded at latitude
        // 0, longitude 0.
        double latitude = intent.getDoubleExtra("activity.loc.picker.latitude", 0.0);
        double longitude = intent.getDoubleExtra("activity.loc.picker.longitude", 0.0);
        List<Address> addresses = null;
        try {
            // The last argument limits the geocoder to one result. An IOException is logged and
            // leaves addresses null, so no position is set.
            addresses = fragment.geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            Log.d(fragment.getClass().getSimpleName(),
                    String.format("Failed to get geocode position %s", e.getLocalizedMessage()));
        }
        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            // A first address with no locality is dropped; no later entry is tried.
            if (addresses.get(0).getLocality() != null) {
                fragment.uploadAdapter.setPosition(address);
            }
        }
    }
}
