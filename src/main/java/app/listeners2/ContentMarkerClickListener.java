/*
 * Reports the row's content type when the map marker is tapped, after turning off typing in the
 * location field.
 */
package app.listeners2;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

public final class ContentMarkerClickListener implements GoogleMap.OnMarkerClickListener {

    public final NewContentAdapter.ContentMapHolder holder;

    public ContentMarkerClickListener(NewContentAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        holder.locationInput.setInputType(0);
        holder.listener.onItemSelected((NewContent.ContentType) this.holder.itemView.getTag());
        // Returning true consumes the tap, so the map skips its default marker behaviour of
        // centring the camera and opening an info window.
        return true;
    }
}
