/*
 * Hosts a SupportMapFragment as a child and, once the map is ready, keeps a pin marker on the
 * camera target. Every camera move drags the pin to the target, and every stop reports the target
 * to positionListener, so the host sees only settled positions. locationHelper and
 * positionListener both come from the attached context; showPosition is how hosts move the map.
 */
package it.qualebex.qualebex.ui.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.listeners2.ToolbarClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;

/**
 * The location picker's map: a pin stays at the centre of the map while it moves, and the place
 * under it is handed to the positionListener when the map stops. The button beside the map asks
 * for the GPS position.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback {

    public interface OnNewPositionListener {
        void onGpsPosition();

        void onNewPosition(LatLng position);
    }

    /**
     * Zoom level showPosition uses for every camera move.
     */
    public static final float ZOOM = 15;

    @Nullable
    public GoogleMap googleMap;
    @Nullable
    public Marker marker;
    @Nullable
    public OnNewPositionListener positionListener;
    public PermissionRequestListener locationHelper;

    @Override
    public void onAttach(@NonNull android.content.Context context) {
        super.onAttach(context);
        // The host must implement PermissionRequestListener; positionListener is optional and
        // stays null otherwise.
        locationHelper = (PermissionRequestListener) context;
        if (context instanceof OnNewPositionListener) positionListener = (OnNewPositionListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        SupportMapFragment map = SupportMapFragment.newInstance();
        // commitNow attaches the child map synchronously, within this call, rather than in a
        // queued transaction.
        getChildFragmentManager().beginTransaction().replace(R.id.map_container, map).commitNow();
        map.getMapAsync(this);
        view.findViewById(R.id.map_gps).setOnClickListener(new ToolbarClickListener(this, 7));
    }

    @Override
    public void onMapReady(@NonNull GoogleMap map) {
        googleMap = map;
        // Starts at the camera's initial target; addMarker may return null, which the move
        // listener checks.
        marker = map.addMarker(new MarkerOptions().position(map.getCameraPosition().target));
        map.setOnCameraMoveListener(() -> {
            if (marker != null) marker.setPosition(map.getCameraPosition().target);
        });
        map.setOnCameraIdleListener(() -> {
            // Fires after each gesture or animation ends, including those showPosition starts.
            if (positionListener != null) positionListener.onNewPosition(map.getCameraPosition().target);
        });
    }

    /**
     * Centres the map (and so the pin) on position; nothing happens before the map is ready.
     */
    public void showPosition(LatLng position) {
        if (googleMap != null) googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, ZOOM));
    }
}
