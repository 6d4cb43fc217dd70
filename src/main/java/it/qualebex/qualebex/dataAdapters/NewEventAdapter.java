/*
 * Builds the event form's rows on UploadFormAdapter, which picks view types, inflates layouts,
 * binds rows and collects the values. This class makes the holders for labels, the town field, the
 * description, the dates, the price switch and the place, and wires this form's click listeners
 * and map callbacks on them. Only typed rows and the files row fall back to the base's TextHolder
 * and MediaHolder.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import app.events2.DialogActionClickListener;
import app.events2.ViewActionClickListener;
import app.listeners2.ContentClickListener;
import app.listeners2.ContentHolderClickListener;
import app.listeners2.ContentMapReadyListener;
import app.listeners2.ContentSwitchListener;
import app.listeners2.FragmentNavClickListener;
import app.listeners2.HolderClickListener;
import app.listeners2.LocationMapReadyListener;
import app.listeners2.MultiActionClickListener2;
import app.listeners2.MultiDataClickListener;
import app.listeners2.NewsFormClickListener;
import app.listeners2.ProfileActionClickListener;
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
            // Wired once here; row holders are never recycled, so the listener stays with its row.
            itemView.setOnClickListener(new FragmentNavClickListener(this, 1));
        }
    }

    /** The town, picked from the list of towns. */
    public static class ContentFormHolder extends FormHolder {
        public ContentFormHolder(View itemView, FormListener listener) {
            super(itemView, listener);
            // Three listeners, all built from this holder with 2, 2 and 1: the field, the button
            // and the whole row each get their own.
            inputField.setOnClickListener(new DialogActionClickListener(this, 2));
            formButton.setOnClickListener(new ViewActionClickListener(this, 2));
            itemView.setOnClickListener(new ContentClickListener(this, 1));
        }
    }

    public static class ContentDescHolder extends DescHolder {
        public ContentDescHolder(View itemView, FormListener listener) {
            super(itemView, listener);
            // Built from the holder and the form listener, with 1.
            itemView.setOnClickListener(new HolderClickListener(this, listener, 1));
        }
    }

    public static class ContentCalendarHolder extends CalendarHolder {
        public ContentCalendarHolder(View itemView, FormListener listener) {
            super(itemView, listener);
            // Built from the holder and the form listener; CalendarHolder also gives it
            // resetInputError, which clears the error on the value view.
            itemView.setOnClickListener(new MultiDataClickListener(this, listener, 0));
        }
    }

    public static class ContentSwitchHolder extends SwitchHolder {
        public ContentSwitchHolder(View itemView, FormListener listener) {
            super(itemView, listener);
        }

        @Override
        protected CompoundButton.OnCheckedChangeListener switchListener(NewContent content) {
            // SwitchHolder.bind calls this on every bind and installs the result, so the listener
            // is built for the NewContent of that bind.
            return new ContentSwitchListener(this, content);
        }
    }

    public static class ContentMapHolder extends MapHolder {
        /** The name the event form's map listeners read. */
        public final MarkerOptions markerOptions = marker;

        public ContentMapHolder(View itemView, UploadFormAdapter adapter) {
            super(itemView, adapter);
            // Of the four map views, only the empty view's listener is built from the form
            // listener; the others are built from this holder.
            locationButton.setOnClickListener(new ContentHolderClickListener(this, 0));
            selectedView.setOnClickListener(new ProfileActionClickListener(this, 1));
            resetButton.setOnClickListener(new MultiActionClickListener2(this, 1));
            emptyView.setOnClickListener(new NewsFormClickListener(listener, 1));
        }

        @Override
        protected OnMapReadyCallback readyListener() {
            // Asked for only on the first setFormEdit with a position, after onCreate and onResume
            // on the map view.
            return new ContentMapReadyListener(this);
        }

        @Override
        protected OnMapReadyCallback positionListener(LatLng position) {
            // Asked for on every setFormEdit with a position, so the map follows each newly picked
            // place.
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
                // Null only for VIEW_TEXT and VIEW_MEDIA, which the base fills with TextHolder and
                // MediaHolder.
                return null;
        }
    }
}
