/*
 * Builds the report form's rows on UploadFormAdapter, which picks each row's view type, inflates
 * its layout, binds it and reads the values back. This class only makes the holders for the label,
 * chosen-field, description and place rows, and hangs this form's click listeners and map
 * callbacks on their views. A view type it leaves to the base gets the shared holder: MediaHolder
 * for the files row, TextHolder for any other.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import app.events2.DialogActionClickListener;
import app.events2.ViewActionClickListener;
import app.listeners2.ContentClickListener;
import app.listeners2.ContentMapPositionListener;
import app.listeners2.ContentMapReadyListener2;
import app.listeners2.FragmentNavClickListener;
import app.listeners2.HolderClickListener;
import app.listeners2.MultiActionClickListener2;
import app.listeners2.NewsFormClickListener;
import app.listeners2.ProfileActionClickListener;
import it.qualebex.qualebex.dataModels.NewContent;

import java.util.List;

/**
 * The rows of the report form ("notifications"): category, title, description, zone, place.
 */
public class NewContentAdapter extends UploadFormAdapter {

    public interface NewContentFormListener extends FormListener {
    }

    public NewContentAdapter(List<NewContent> rows, NewContentFormListener listener, NewContentMediaAdapter mediaAdapter) {
        super(rows, listener, mediaAdapter);
    }

    public static class ContentLabelHolder extends LabelHolder {
        public ContentLabelHolder(View itemView, FormListener listener) {
            super(itemView, listener);
            // Set once here, not in bind: RowHolder marks every row holder unrecyclable, so the
            // listener stays with this row.
            itemView.setOnClickListener(new DialogActionClickListener(this, 1));
        }
    }

    public static class ContentFormHolder extends FormHolder {
        public ContentFormHolder(View itemView, FormListener listener) {
            super(itemView, listener);
            // The button and the field get different listeners, both built from this holder, with
            // 1 and 0.
            formButton.setOnClickListener(new ViewActionClickListener(this, 1));
            inputField.setOnClickListener(new ContentClickListener(this, 0));
        }
    }

    public static class ContentDescHolder extends DescHolder {
        public ContentDescHolder(View itemView, FormListener listener) {
            super(itemView, listener);
            // This one is also handed the form listener, along with the holder.
            itemView.setOnClickListener(new HolderClickListener(this, listener, 0));
        }
    }

    public static class ContentMapHolder extends MapHolder {
        public ContentMapHolder(View itemView, UploadFormAdapter adapter) {
            super(itemView, adapter);
            locationButton.setOnClickListener(new ProfileActionClickListener(this, 0));
            selectedView.setOnClickListener(new MultiActionClickListener2(this, 0));
            resetButton.setOnClickListener(new NewsFormClickListener(this, 0));
            // Unlike the other three map views, the empty view's listener is built from the form
            // listener, not from this holder.
            emptyView.setOnClickListener(new FragmentNavClickListener(listener, 0));
        }

        @Override
        protected OnMapReadyCallback readyListener() {
            // MapHolder.setFormEdit asks for this only the first time it shows a position, right
            // after onCreate and onResume.
            return new ContentMapReadyListener2(this);
        }

        @Override
        protected OnMapReadyCallback positionListener(LatLng position) {
            // Asked for on every setFormEdit that has a position, so each picked place gets its
            // own callback.
            return new ContentMapPositionListener(this, position);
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
            default:
                // Null covers VIEW_TEXT and VIEW_MEDIA, and also VIEW_CALENDAR and VIEW_SWITCH:
                // the base then builds MediaHolder for the files row and TextHolder for any other
                // type.
                return null;
        }
    }
}
