/*
 * Holds one target for three roles. The resolve callback receives a picked video for an upload
 * fragment, reached through an UploadUriPermissionRequest, and adds at most one video (media type
 * 1) to the fragment's media list. The map and marker click callbacks serve the content and event
 * map holders. They make the location input non-editable and report the holder's content type,
 * read from the item view's tag, to the holder's listener.
 */
package app.exo;

import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import app.listeners.UploadUriPermissionRequest;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.utils.UriResolver;

import java.util.List;

public final class DelegatingMapListener implements GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, UriResolver.OnResolveEnds {
    public final Object target;

    @Override
    public final void onResolve(List list) {
        UploadUriPermissionRequest request = (UploadUriPermissionRequest)this.target;
        // The list's whole string form is checked for the unsupported marker; a match shows a file
        // type error and stops.
        if (list.toString().equalsIgnoreCase("FILE_NOT_SUPPORTED")) {
            Toast.makeText(request.fragment.getContext(), R.string.error_generic_file_type, Toast.LENGTH_LONG).show();
            return;
        }
        // An empty result does nothing at all: no media is added and the progress indicator is
        // left as it was.
        if (list.size() != 0) {
            // Only the first resolved path is used. It is stored before the duplicate check, so it
            // is set even when the video is then rejected.
            request.fragment.videoPath = (String)list.get(0);
            // Only one video can be attached.
            for (int i = 0; i < request.fragment.mediaList.size(); ++i) {
                // An existing item of type 1 is already a video, so the new one is refused.
                if (request.fragment.mediaList.get(i).type != 1) continue;
                Toast.makeText(request.fragment.getContext(), R.string.max_video_upload, Toast.LENGTH_LONG).show();
                // The position notified equals the list size, which is one past the last item; for
                // example, position 3 for three items.
                request.fragment.mediaAdapter.notifyItemChanged(request.fragment.mediaList.size());
                // Returning here skips the showProgress(false) call at the end.
                return;
            }
            if (!request.fragment.videoPath.equalsIgnoreCase("FILE_NOT_SUPPORTED")) {
                request.fragment.mediaList.add(new NewContentMediaAdapter.NewMedia(request.fragment.videoPath, 1));
                // onShowEditMedia receives false here, because the list has just been given an
                // item.
                request.fragment.uploadAdapter.onShowEditMedia(request.fragment.mediaList.isEmpty());
                request.fragment.mediaAdapter.notifyItemChanged(request.fragment.mediaList.size());
            } else {
                Toast.makeText(request.fragment.getContext(), R.string.error_generic_file_type, Toast.LENGTH_LONG).show();
            }
            request.fragment.uploadAdapter.showProgress(false);
        }
    }

    public DelegatingMapListener(Object object) {
        this.target = object;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        NewContentAdapter.ContentMapHolder holder = (NewContentAdapter.ContentMapHolder)this.target;
        // Input type 0 is InputType.TYPE_NULL, so the field takes no typed text and the location
        // comes from the listener flow.
        holder.locationInput.setInputType(0);
        holder.listener.onItemSelected((NewContent.ContentType)holder.itemView.getTag());
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        NewEventAdapter.ContentMapHolder holder = (NewEventAdapter.ContentMapHolder)this.target;
        holder.locationInput.setInputType(0);
        holder.listener.onItemSelected((NewContent.ContentType)holder.itemView.getTag());
        // Returning true consumes the marker click, so the map's default marker behaviour does not
        // run.
        return true;
    }
}
