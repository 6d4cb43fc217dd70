package it.qualebex.qualebex.dataAdapters;

import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import app.listeners2.ContentMapReadyListener;
import app.listeners2.ContentSwitchListener;
import app.listeners2.LocationMapReadyListener;
import it.qualebex.qualebex.dataModels.NewContent;

import java.util.List;

/**
 * The rows of the event form: title, description, dates, hours, price, website, town, zone, place.
 */
public class NewEventAdapter extends UploadFormAdapter {

    public interface NewEventFormListener extends FormListener {
    }

    public NewEventAdapter(List<NewContent> rows, NewEventFormListener listener, NewContentMediaAdapter mediaAdapter) {
        super(rows, listener, mediaAdapter);
    }

    public static class ContentLabelHolder extends LabelHolder {
        public ContentLabelHolder(View itemView, FormListener listener) {
            super(itemView, listener);
        }
    }

    /** The town, picked from the list of towns. */
    public static class ContentFormHolder extends FormHolder {
        public ContentFormHolder(View itemView, FormListener listener) {
            super(itemView, listener);
        }
    }

    public static class ContentDescHolder extends DescHolder {
        public ContentDescHolder(View itemView, FormListener listener) {
            super(itemView, listener);
        }
    }

    public static class ContentCalendarHolder extends CalendarHolder {
        public ContentCalendarHolder(View itemView, FormListener listener) {
            super(itemView, listener);
        }
    }

    public static class ContentSwitchHolder extends SwitchHolder {
        public ContentSwitchHolder(View itemView, FormListener listener) {
            super(itemView, listener);
        }

        @Override
        protected CompoundButton.OnCheckedChangeListener switchListener(NewContent content) {
            return new ContentSwitchListener(this, content);
        }
    }

    public static class ContentMapHolder extends MapHolder {
        /** The name the event form's map listeners read. */
        public final MarkerOptions markerOptions = marker;

        public ContentMapHolder(View itemView, UploadFormAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected OnMapReadyCallback readyListener() {
            return new ContentMapReadyListener(this);
        }

        @Override
        protected OnMapReadyCallback positionListener(LatLng position) {
            return new LocationMapReadyListener(this, position);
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
            case VIEW_CALENDAR:
                return new ContentCalendarHolder(view, listener);
            case VIEW_SWITCH:
                return new ContentSwitchHolder(view, listener);
            case VIEW_MAP:
                return new ContentMapHolder(view, this);
            default:
                return null;
        }
    }
}
