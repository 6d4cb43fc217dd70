package it.qualebex.qualebex.dataAdapters;

import android.location.Address;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.NewContent;

import java.util.HashMap;
import java.util.List;

/**
 * The rows of an upload form, one for each field (NewContent) of a kind of post, then the files
 * attached to it. The adapter of each kind (NewContentAdapter, NewEventAdapter,
 * NewDiscussionAdapter, NewProductAdapter) makes its own row holders, which wire that kind's click
 * listeners; this class binds them and reads the form back. Rows are tagged with their
 * ContentType, so a tap tells the form which field was picked.
 */
public abstract class UploadFormAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TEXT = 0;
    public static final int VIEW_DESCRIPTION = 1;
    public static final int VIEW_LABEL = 2;
    public static final int VIEW_FORM = 3;
    public static final int VIEW_CALENDAR = 4;
    public static final int VIEW_SWITCH = 5;
    public static final int VIEW_MAP = 6;
    public static final int VIEW_MEDIA = 7;

    /**
     * The form behind the rows.
     */
    public interface FormListener {
        /** A field whose value is chosen (zone, place, dates, category …) was tapped. */
        void onItemSelected(NewContent.ContentType type);

        void sendData();

        void onShowKeyboard();

        void onHideKeyboard();

        /** From now on the field contentId takes its value from what is typed in input. */
        void onTextChange(EditText input, String contentId);
    }

    public final List<NewContent> rows;
    public final FormListener listener;
    public final NewContentMediaAdapter mediaAdapter;
    /** The place picked for the post, shown by the GPS row. */
    @Nullable
    public Address position;
    public boolean progress;

    protected UploadFormAdapter(List<NewContent> rows, FormListener listener, NewContentMediaAdapter mediaAdapter) {
        this.rows = rows;
        this.listener = listener;
        this.mediaAdapter = mediaAdapter;
    }

    /** The layout of each view type. */
    private static final int[] LAYOUTS = {R.layout.item_upload_text, R.layout.item_upload_description,
            R.layout.item_upload_label, R.layout.item_upload_form, R.layout.item_upload_label,
            R.layout.item_upload_switch, R.layout.item_upload_map, R.layout.item_upload_media};

    /**
     * The form's own holder for a view type, or null where the shared one does (a typed field, the
     * files).
     */
    @Nullable
    protected abstract RecyclerView.ViewHolder holder(int viewType, View view);

    @Nullable
    public NewContent row(String contentId) {
        for (NewContent row : rows) {
            if (row.getContentId().equals(contentId)) return row;
        }
        return null;
    }

    public int indexOf(NewContent.ContentType type) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getType() == type) return i;
        }
        return -1;
    }

    /**
     * The picked place: the GPS row shows it and takes its first address line as value.
     */
    public void setPosition(Address address) {
        position = address;
        int index = indexOf(NewContent.ContentType.GPS);
        if (index >= 0) {
            String line = address.getAddressLine(0);
            rows.get(index).setValue(line != null ? line : address.getLocality());
            notifyItemChanged(index);
        }
    }

    /** The progress of the files row, shown while picked files are read. */
    public void showProgress(boolean visible) {
        progress = visible;
        notifyItemChanged(rows.size());
    }

    /** Redraws the attached files; with none left there is nothing to edit. */
    public void onShowEditMedia(boolean empty) {
        if (empty) mediaAdapter.removable = false;
        mediaAdapter.notifyDataSetChanged();
    }

    /**
     * Each field's value under its contentId, which is the upload parameter it fills.
     */
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        for (NewContent row : rows) {
            params.put(row.getContentId(), row.getValue());
        }
        return params;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == rows.size()) return VIEW_MEDIA;
        NewContent row = rows.get(position);
        switch (row.getType()) {
            case POP_UP:
                return VIEW_LABEL;
            case CALENDAR:
                return VIEW_CALENDAR;
            case SWITCH:
                return VIEW_SWITCH;
            case GPS:
                return VIEW_MAP;
            case POSITION:
                return VIEW_FORM;
            default:
                // a TEXT row is typed, except the description (several lines) and the category
                if ("description".equals(row.getContentId())) return VIEW_DESCRIPTION;
                return "type".equals(row.getContentId()) ? VIEW_FORM : VIEW_TEXT;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LAYOUTS[viewType], parent, false);
        RecyclerView.ViewHolder holder = holder(viewType, view);
        if (holder != null) return holder;
        return viewType == VIEW_MEDIA ? new MediaHolder(view, this) : new TextHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < rows.size()) {
            ((RowHolder) holder).bind(rows.get(position));
        } else {
            ((MediaHolder) holder).progressView.setVisibility(progress ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size() + 1;
    }

    /** A TextWatcher told only once the text has changed. */
    public abstract static class AfterTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * A field's row: its title, tagged with its ContentType. Rows are few, so none is recycled.
     */
    public abstract static class RowHolder extends RecyclerView.ViewHolder {
        public final FormListener listener;
        public final TextView titleView;
        public NewContent content;

        protected RowHolder(View itemView, FormListener listener) {
            super(itemView);
            this.listener = listener;
            titleView = itemView.findViewById(R.id.upload_row_title);
            setIsRecyclable(false);
        }

        public void bind(NewContent content) {
            this.content = content;
            itemView.setTag(content.getType());
            titleView.setText(content.getTitle());
        }
    }

    /** A typed field. */
    public static class TextHolder extends RowHolder {
        public final EditText input;

        public TextHolder(View itemView, FormListener listener) {
            super(itemView, listener);
            input = itemView.findViewById(R.id.upload_row_input);
        }

        @Override
        public void bind(NewContent content) {
            super.bind(content);
            input.setText(content.getValue());
            listener.onTextChange(input, content.getContentId());
        }
    }

    /** The description, typed on several lines; a tap on the row opens the keyboard for it. */
    public static class DescHolder extends TextHolder {
        public final EditText descriptionInput = input;

        public DescHolder(View itemView, FormListener listener) {
            super(itemView, listener);
        }
    }

    /** A field whose value is chosen in a dialog and shown as text. */
    public static class LabelHolder extends RowHolder {
        public final TextView valueView;

        public LabelHolder(View itemView, FormListener listener) {
            super(itemView, listener);
            valueView = itemView.findViewById(R.id.upload_row_value);
        }

        @Override
        public void bind(NewContent content) {
            super.bind(content);
            valueView.setText(content.getValue());
        }

        public void setFormEdit(String text) {
            valueView.setText(text);
            content.setValue(text);
        }
    }

    /** The dates of an event, chosen in a date-range picker. */
    public static class CalendarHolder extends LabelHolder {

        public CalendarHolder(View itemView, FormListener listener) {
            super(itemView, listener);
        }

        public void resetInputError() {
            valueView.setError(null);
        }
    }

    /** A field chosen from a list (category, town): the field shows it, the button picks it. */
    public static class FormHolder extends RowHolder {
        public final EditText inputField;
        public final View formButton;

        public FormHolder(View itemView, FormListener listener) {
            super(itemView, listener);
            inputField = itemView.findViewById(R.id.upload_row_input);
            formButton = itemView.findViewById(R.id.upload_row_button);
        }

        @Override
        public void bind(NewContent content) {
            super.bind(content);
            inputField.setText(content.getValue());
        }
    }

    /**
     * A price with a "free" switch: on, the value is "true" and the typed price waits in the hint.
     */
    public abstract static class SwitchHolder extends RowHolder {
        public final EditText input;
        public final CompoundButton switchView;
        public final TextWatcher errorListener = new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                input.setError(null);
            }
        };

        protected SwitchHolder(View itemView, FormListener listener) {
            super(itemView, listener);
            input = itemView.findViewById(R.id.upload_row_input);
            switchView = itemView.findViewById(R.id.upload_row_switch);
        }

        protected abstract CompoundButton.OnCheckedChangeListener switchListener(NewContent content);

        @Override
        public void bind(NewContent content) {
            super.bind(content);
            input.setText(content.getValue());
            listener.onTextChange(input, content.getContentId());
            switchView.setOnCheckedChangeListener(switchListener(content));
        }
    }

    /**
     * The place of the post: a button to pick it, or once picked its address over a still map.
     */
    public abstract static class MapHolder extends RowHolder {
        public final UploadFormAdapter adapter;
        public final MapView mapView;
        public final MarkerOptions marker = new MarkerOptions();
        public final EditText locationInput;
        public final View emptyView;
        public final View selectedView;
        public final View locationButton;
        public final View resetButton;
        private boolean mapCreated;

        protected MapHolder(View itemView, UploadFormAdapter adapter) {
            super(itemView, adapter.listener);
            this.adapter = adapter;
            mapView = itemView.findViewById(R.id.upload_map_view);
            locationInput = itemView.findViewById(R.id.upload_row_input);
            emptyView = itemView.findViewById(R.id.upload_map_empty);
            selectedView = itemView.findViewById(R.id.upload_map_selected);
            locationButton = itemView.findViewById(R.id.upload_map_button);
            resetButton = itemView.findViewById(R.id.upload_map_reset);
        }

        /** Draws the map the first time, with its marker and taps. */
        protected abstract OnMapReadyCallback readyListener();

        /** Moves the map to the picked place. */
        protected abstract OnMapReadyCallback positionListener(LatLng position);

        @Override
        public void bind(NewContent content) {
            super.bind(content);
            Address place = adapter.position;
            boolean picked = place != null && content.getValue() != null && !content.getValue().isEmpty();
            emptyView.setVisibility(picked ? View.GONE : View.VISIBLE);
            locationButton.setVisibility(picked ? View.GONE : View.VISIBLE);
            selectedView.setVisibility(picked ? View.VISIBLE : View.GONE);
            if (picked) {
                setFormEdit(place.getThoroughfare(), place.getSubThoroughfare(), new LatLng(place.getLatitude(), place.getLongitude()));
            }
        }

        /** Shows street and number; a position, when there is one, moves the map there. */
        public void setFormEdit(@Nullable String street, @Nullable String number, @Nullable LatLng position) {
            String shown = street == null ? "" : street;
            locationInput.setText(number == null || number.isEmpty() ? shown : shown + ", " + number);
            if (position != null) {
                if (!mapCreated) {
                    mapView.onCreate(null);
                    mapView.onResume();
                    mapView.getMapAsync(readyListener());
                    mapCreated = true;
                }
                mapView.getMapAsync(positionListener(position));
            }
        }
    }

    /** The attached files, with the progress shown while picked ones are read. */
    public static class MediaHolder extends RecyclerView.ViewHolder {
        public final RecyclerView mediaList;
        public final View progressView;

        public MediaHolder(View itemView, UploadFormAdapter adapter) {
            super(itemView);
            mediaList = itemView.findViewById(R.id.upload_media_list);
            progressView = itemView.findViewById(R.id.upload_media_progress);
            mediaList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            mediaList.setAdapter(adapter.mediaAdapter);
            setIsRecyclable(false);
        }
    }
}
