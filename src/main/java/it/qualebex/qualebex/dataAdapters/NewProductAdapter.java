/*
 * Builds the ad form's rows on UploadFormAdapter, which picks view types, inflates layouts, binds
 * rows and collects the values. This class makes the holders for labels, the category field, the
 * description, the price switch and the place, and wires this form's click listeners and map
 * callbacks. Each holder also adds second public names for views the base already finds; they
 * refer to the same objects.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import app.listeners2.CheckedChangeListener;
import app.listeners2.CommentActionDispatcher;
import app.listeners2.ContentActionDispatcher;
import app.listeners2.FormActionDispatcher;
import app.listeners2.ItemClickDispatcher;
import app.listeners2.MultiActionClickListener3;
import app.listeners2.ProductMapPositionListener;
import app.listeners2.ProductMapReadyListener;
import app.listeners2.SwitchClickListener2;
import app.listeners2.ToolbarClickListener;
import app.listeners2.ToolbarClickListener2;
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
            // Wired once here; row holders are never recycled.
            itemView.setOnClickListener(new ItemClickDispatcher(this, 1));
        }
    }

    public static class ContentFormHolder extends FormHolder {
        /** The names the ad form's listeners read. */
        public final EditText editText = inputField;
        public final View actionButton = formButton;

        public ContentFormHolder(View itemView, FormListener listener) {
            super(itemView, listener);
            // The button and the field get different listeners, both built from this holder with
            // 1.
            formButton.setOnClickListener(new ContentActionDispatcher(this, 1));
            inputField.setOnClickListener(new ToolbarClickListener2(this, 1));
        }
    }

    public static class ContentDescHolder extends DescHolder {
        /**
         * Same EditText as input and as DescHolder's descriptionInput.
         */
        public final EditText editText = input;

        public ContentDescHolder(View itemView, FormListener listener) {
            super(itemView, listener);
            // Built from the holder and the form listener together, with 0.
            itemView.setOnClickListener(new MultiActionClickListener3(this, listener, 0));
        }
    }

    public static class ContentSwitchHolder extends SwitchHolder {
        /**
         * Same EditText SwitchHolder.bind fills and passes to onTextChange.
         */
        public final EditText valueInput = input;

        public ContentSwitchHolder(View itemView, FormListener listener) {
            super(itemView, listener);
        }

        @Override
        protected CompoundButton.OnCheckedChangeListener switchListener(NewContent content) {
            // SwitchHolder.bind installs a fresh one on every bind, tied to that bind's
            // NewContent.
            return new CheckedChangeListener(this, content, 0);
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
            locationButton.setOnClickListener(new ToolbarClickListener(this, 0));
            selectedView.setOnClickListener(new CommentActionDispatcher(this, 1));
            resetButton.setOnClickListener(new SwitchClickListener2(this, 1));
            // The empty view's listener is built from the form listener; the other three take this
            // holder.
            emptyView.setOnClickListener(new FormActionDispatcher(listener, 1));
        }

        @Override
        protected OnMapReadyCallback readyListener() {
            // Asked for only the first time setFormEdit shows a position, once the map view is
            // created and resumed.
            return new ProductMapReadyListener(this);
        }

        @Override
        protected OnMapReadyCallback positionListener(LatLng position) {
            // Asked for on every setFormEdit with a position.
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
            // Null for VIEW_TEXT, VIEW_MEDIA and VIEW_CALENDAR; the base makes MediaHolder for the
            // files row and TextHolder for the others.
            default:
                return null;
        }
    }
}
