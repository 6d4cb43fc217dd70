/*
 * Runs the location picker. Its MapFragment reports every place where the map stops through
 * onNewPosition, which stores it as selectedLocation, enables confirm and queues a reverse
 * geocoding on a single background thread. Results come back to the main thread through handler
 * and are shown only if the pin has not moved since. onGpsPosition, asked by the fragment's
 * button, only moves the map; the new place then arrives through onNewPosition like any other.
 */
package it.qualebex.qualebex.ui.map;

import android.Manifest;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import app.listeners2.NavigationClickListener2;
import app.listeners2.ProductDialogClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The location picker: the user moves the map under the pin (or asks for the GPS position), the
 * address of the place is shown, and confirming returns address and coordinates to the caller as
 * activity.loc.picker.address / latitude / longitude with RESULT_OK.
 */
public class MapActivity extends PermissionsActivity implements MapFragment.OnNewPositionListener {

    public static final String RESULT_ADDRESS = "activity.loc.picker.address";
    public static final String RESULT_LATITUDE = "activity.loc.picker.latitude";
    public static final String RESULT_LONGITUDE = "activity.loc.picker.longitude";

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so lookups run one at a time in the order the map stopped.
     */
    public final ExecutorService geocoding = Executors.newSingleThreadExecutor();
    public MapFragment mapFragment;
    public TextView addressText;
    @Nullable
    public LatLng selectedLocation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        CNToolbar.build(this).showBack().setOnIconClickListener(new ProductDialogClickListener(this, 7));
        addressText = findViewById(R.id.map_address);
        findViewById(R.id.map_confirm).setOnClickListener(new NavigationClickListener2(this, 5));
        mapFragment = new MapFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.map_fragment, mapFragment).commit();
    }

    @Override
    protected void onDestroy() {
        // shutdownNow drops queued lookups and interrupts the one running.
        geocoding.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onGpsPosition() {
        if (!isGpsEnabled()) {
            showGpsDialog(null);
            return;
        }
        requestPermissions(new PermissionRequest(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}) {
            @Override
            @SuppressWarnings("MissingPermission")
            public void onPermissionsResult(boolean granted) {
                // A refused permission, and below a missing last location, leave the map where it
                // is.
                if (!granted) return;
                LocationServices.getFusedLocationProviderClient(MapActivity.this).getLastLocation()
                        .addOnSuccessListener(MapActivity.this, location -> {
                            if (location != null) mapFragment.showPosition(new LatLng(location.getLatitude(), location.getLongitude()));
                        });
            }
        });
    }

    /**
     * The place under the pin; its address is looked up away from the main thread.
     */
    @Override
    public void onNewPosition(LatLng position) {
        selectedLocation = position;
        // Enabled at the first stop, before the address is known, so a place without an address
        // can still be confirmed.
        findViewById(R.id.map_confirm).setEnabled(true);
        geocoding.execute(() -> {
            String address = "";
            try {
                // Locale.ITALY sets the language of the returned address; at most one result is
                // asked for.
                List<Address> found = new Geocoder(this, Locale.ITALY).getFromLocation(position.latitude, position.longitude, 1);
                // getMaxAddressLineIndex is -1 when the address has no lines, so the check ensures
                // getAddressLine(0) exists.
                if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                    address = found.get(0).getAddressLine(0);
                }
            } catch (IOException ignored) {
                // no address for this place: the coordinates alone are returned
            }
            // A final copy, since address is reassigned and cannot be captured by the lambda.
            String text = address;
            handler.post(() -> {
                // Drops stale answers: if the map stopped again elsewhere while this lookup ran,
                // selectedLocation differs and the text is left for the newer lookup.
                if (position.equals(selectedLocation)) addressText.setText(text);
            });
        });
    }
}
