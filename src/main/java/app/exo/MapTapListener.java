package app.exo;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import it.qualebex.qualebex.dataAdapters.UploadFormAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

/**
 * A tap on an upload form's map preview, or on its marker, picks the place as a tap on the field
 * does. kind is the caller's code (3 the discussion form's marker, 4 the ad form's map); both are
 * handled alike.
 */
public final class MapTapListener implements GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {

    public final int kind;
    public final Object target;

    public MapTapListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        onMapClick(marker.getPosition());
        // consumed: no camera move or info window
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        UploadFormAdapter.MapHolder holder = (UploadFormAdapter.MapHolder) target;
        holder.locationInput.setInputType(0);
        holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
    }
}
