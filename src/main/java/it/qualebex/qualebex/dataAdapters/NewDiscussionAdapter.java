/*
 * Builds the discussion form's rows on UploadFormAdapter, which picks view types, inflates
 * layouts, binds rows and collects the values. This class supplies the holders for every type but
 * the typed rows, including its own files-row holder, and wires this form's click listeners and
 * map callbacks. Several holders add second public names for views and fields the base already
 * holds; they point at the same objects.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import app.listeners2.CommentActionDispatcher;
import app.listeners2.ContentActionDispatcher;
import app.listeners2.ContentMapReadyListener3;
import app.listeners2.FeedClickListener;
import app.listeners2.FormActionDispatcher;
import app.listeners2.ItemClickDispatcher;
import app.listeners2.LocationMapReadyListener2;
import app.listeners2.ProfileActionDispatcher;
import app.listeners2.SwitchClickListener2;
import app.listeners2.UserListActionDispatcher;
import it.qualebex.qualebex.dataModels.NewContent;

import java.util.List;

/**
 * The rows of the discussion form: title, description, tags, zone, place.
 */
public class NewDiscussionAdapter extends UploadFormAdapter {

    public interface NewDiscussionFormListener extends FormListener {
    }

    public NewDiscussionAdapter(List<NewContent> rows, NewDiscussionFormListener listener, NewContentMediaAdapter mediaAdapter) {
        super(rows, listener, mediaAdapter);
    }

    public static class ContentLabelHolder extends LabelHolder {
        public ContentLabelHolder(View itemView, FormListener listener) {
            super(itemView, listener);
            // Set once in the constructor; row holders are never recycled, so it stays with this
            // row.
            itemView.setOnClickListener(new FormActionDispatcher(this, 0));
        }
    }

    public static class ContentFormHolder extends FormHolder {
        /** The names the discussion form's listeners read. */
        public final EditText editText = inputField;
        public final View actionView = formButton;

        public ContentFormHolder(View itemView, FormListener listener) {
            super(itemView, listener);
            formButton.setOnClickListener(new ItemClickDispatcher(this, 0));
            // The button and the field get different listeners, both built from this holder with
            // 0.
            inputField.setOnClickListener(new ContentActionDispatcher(this, 0));
        }
    }

    public static class ContentDescHolder extends DescHolder {
        public ContentDescHolder(View itemView, FormListener listener) {
            super(itemView, listener);
            // Built from the holder and the form listener together.
            itemView.setOnClickListener(new FeedClickListener(this, listener, 0));
        }
    }

    public static class ContentMapHolder extends MapHolder {
        /**
         * Equal to VIEW_MAP, which is 6.
         */
        public static final int VIEW_TYPE = VIEW_MAP;
        /** The names the discussion form's listeners read. */
        public final MarkerOptions markerOptions = marker;
        public final EditText inputField = locationInput;
        public final EditText editText = locationInput;
        /**
         * The form listener RowHolder keeps, which MapHolder takes from adapter.listener.
         */
        public final FormListener itemSelectedListener = listener;
        public final View filledView = selectedView;
        public final View mapButton = locationButton;

        public ContentMapHolder(View itemView, UploadFormAdapter adapter) {
            super(itemView, adapter);
            locationButton.setOnClickListener(new ProfileActionDispatcher(this, 0));
            selectedView.setOnClickListener(new UserListActionDispatcher(this, 0));
            resetButton.setOnClickListener(new CommentActionDispatcher(this, 0));
            // Built from the form listener rather than from this holder, unlike the other three.
            emptyView.setOnClickListener(new SwitchClickListener2(listener, 0));
        }

        @Override
        protected OnMapReadyCallback readyListener() {
            // Asked for only on the first setFormEdit with a position, after the map view is
            // created and resumed.
            return new ContentMapReadyListener3(this);
        }

        @Override
        protected OnMapReadyCallback positionListener(LatLng position) {
            // Asked for on every setFormEdit with a position, to move the map to that place.
            return new LocationMapReadyListener2(this, position);
        }
    }

    public static class ContentMediaHolder extends MediaHolder {
        /**
         * Equal to VIEW_MEDIA, which is 7.
         */
        public static final int VIEW_TYPE = VIEW_MEDIA;

        public ContentMediaHolder(View itemView, UploadFormAdapter adapter) {
            // Adds nothing but VIEW_TYPE, so the row still shows the adapter's mediaAdapter in a
            // horizontal list, and the base still toggles its progress view.
            super(itemView, adapter);
        }
    }

    @Override
    protected RecyclerView.ViewHolder holder(int viewType, View view) {
        switch (viewType) {
            case VIEW_LABEL:
                return new ContentLabelHolder(view, listener);
            case VIEW_FORM:
                return new ContentFormHolder(view, listener);
            case VIEW_DESCRIPTION:
                return new ContentDescHolder(view, listener);
            case VIEW_MAP:
                return new ContentMapHolder(view, this);
            case VIEW_MEDIA:
                return new ContentMediaHolder(view, this);
            default:
                // Null only for VIEW_TEXT, VIEW_CALENDAR and VIEW_SWITCH here; the base then
                // builds a TextHolder for each.
                return null;
        }
    }
}
