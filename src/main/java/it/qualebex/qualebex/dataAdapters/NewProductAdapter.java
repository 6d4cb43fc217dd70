package it.qualebex.qualebex.dataAdapters;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import app.listeners2.ProductMapPositionListener;
import app.listeners2.ProductMapReadyListener;
import it.qualebex.qualebex.dataModels.NewContent;

import java.util.List;

/**
 * The rows of the ad form ("ads-and-deals"): category, title, description, price, zone, place.
 */
public class NewProductAdapter extends UploadFormAdapter {

    public interface NewProductFormListener extends FormListener {
    }

    public NewProductAdapter(List<NewContent> rows, NewProductFormListener listener, NewContentMediaAdapter mediaAdapter) {
        super(rows, listener, mediaAdapter);
    }

    public static class ContentLabelHolder extends LabelHolder {
        public ContentLabelHolder(View itemView, FormListener listener) {
            super(itemView, listener);
        }
    }

    public static class ContentFormHolder extends FormHolder {
        /** The names the ad form's listeners read. */
        public final EditText editText = inputField;
        public final View actionButton = formButton;

        public ContentFormHolder(View itemView, FormListener listener) {
            super(itemView, listener);
        }
    }

    public static class ContentDescHolder extends DescHolder {
        public final EditText editText = input;

        public ContentDescHolder(View itemView, FormListener listener) {
            super(itemView, listener);
        }
    }

    /** The price row works as the event form's. */
    public static class ContentSwitchHolder extends NewEventAdapter.ContentSwitchHolder {
        public final EditText valueInput = input;

        public ContentSwitchHolder(View itemView, FormListener listener) {
            super(itemView, listener);
        }
    }

    public static class ContentMapHolder extends MapHolder {
        /** The names the ad form's listeners read. */
        public final EditText editText = locationInput;
        public final View mapButton = locationButton;
        public final View addLocationView = emptyView;
        public final View locationView = selectedView;
        public final View editLocationView = locationButton;

        public ContentMapHolder(View itemView, UploadFormAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected OnMapReadyCallback readyListener() {
            return new ProductMapReadyListener(this);
        }

        @Override
        protected OnMapReadyCallback positionListener(LatLng position) {
            return new ProductMapPositionListener(this, position);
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
            case VIEW_SWITCH:
                return new ContentSwitchHolder(view, listener);
            case VIEW_MAP:
                return new ContentMapHolder(view, this);
            default:
                return null;
        }
    }
}
