/*
 * Holds what the upload forms have in common and leaves rows, bottom-bar listeners and the upload
 * request to subclasses. The form must be a child of an UploadFragment: onCreateView builds the
 * subclass's UploadFormAdapter over the parent's media adapter and registers it as the parent's
 * uploadAdapter, so picked files and places reach these rows. Text watchers and setField write
 * values into the rows. Each change re-checks the required fields and enables or disables the send
 * button. sendData checks the session, merges the row values with the picked address, uploads them
 * with the parent's mediaList, and on a successful reply asks the parent to close the form.
 */
package it.qualebex.qualebex.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataAdapters.UploadFormAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the four upload forms share (report, event, discussion, ad). A form lives in an
 * UploadFragment, which holds the attached files and picks places; the form's rows (an
 * UploadFormAdapter) collect the fields, and sendData posts them with the files for the signed-in
 * user. The zone dialog sets where the post is seen: 0 the user's zone, 1 the whole city.
 */
public abstract class UploadFormFragment extends CoreFragment implements UploadFormAdapter.FormListener {

    /**
     * Bundle keys UploadFragment fills when it opens a form: the heading and the kind's category
     * names.
     */
    public static final String ARG_TITLE = "title";
    public static final String ARG_CATEGORIES = "categories";
    /** The zone preselected in the zone dialog. */
    public static final int DEFAULT_VALUE = 0;

    /**
     * The zone picked in the zone dialog, 0 or 1; the dialog's rows read and set it.
     */
    public final AtomicInteger editZone = new AtomicInteger(DEFAULT_VALUE);
    public RecyclerView recyclerView;
    /**
     * Both option rows are looked up again each time the zone dialog opens, and zoneRowListener
     * updates their radios.
     */
    public UserRowView firstOptionRow;
    public UserRowView secondOptionRow;
    /**
     * Written by the default keyboardListener from the layout listener's estimate; onHideKeyboard
     * reads it.
     */
    public boolean isKeyboardVisible;
    public View confirmButton;
    public View progressView;
    /**
     * Kept so onDestroyView can remove the same instance it added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    protected UploadFormAdapter adapter;
    /** The categories of this kind of post. */
    protected final ChoicesAdapter<String> categories = new ChoicesAdapter<>();

    /**
     * Choices a reply fills (towns, topics), shown by their text.
     */
    public static class ChoicesAdapter<T> extends BaseAdapter {
        private final List<T> items = new ArrayList<>();

        /**
         * Copies the elements into its own list, so later changes to data do not show until
         * setData is called again.
         */
        public void setData(List<T> data) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when there is one; the root of simple_list_item_1 is a
            // TextView, which makes the cast hold.
            TextView view = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
            view.setText(String.valueOf(items.get(position)));
            return view;
        }
    }

    /** The form's rows over its fields, with the upload's files in the last. */
    protected abstract UploadFormAdapter createAdapter(List<NewContent> rows, NewContentMediaAdapter mediaAdapter);

    protected abstract List<NewContent> createRows();

    protected abstract void upload(APICtrl api, String token, ArrayList<NewContentMediaAdapter.NewMedia> media,
                                   HashMap<String, String> params, RequestObserverDelegate observer);

    protected abstract View.OnClickListener sendListener();

    /** The bottom bar's place button (tagged GPS) and zone button (tagged POP_UP). */
    protected abstract View.OnClickListener positionListener();

    protected abstract View.OnClickListener zoneListener();

    /** The zone dialog's confirm button: it shows the zone picked and closes the dialog. */
    protected abstract View.OnClickListener zoneConfirmListener(AlertDialog dialog);

    /** A row of the zone dialog, for a form that has no listener of its own for it. */
    protected View.OnClickListener zoneRowListener(int zone) {
        // Stores the zone and checks exactly one of the two radios for zone 0 or 1.
        return v -> {
            editZone.set(zone);
            firstOptionRow.setRadioChecked(zone == 0);
            secondOptionRow.setRadioChecked(zone == 1);
        };
    }

    protected KeyboardUtil.OnKeyboardActionListener keyboardListener() {
        // Records only whether the keyboard is up; the height is ignored.
        return (visible, height) -> isKeyboardVisible = visible;
    }

    protected Collection<String> requiredFields() {
        // isComplete skips any of these ids the subclass's rows lack.
        return Arrays.asList("title", "description");
    }

    protected int pickerType() {
        // With this type, onDialogPicker offers the video source as well as camera and gallery.
        return NewContentMediaAdapter.PICK_PHOTOS_AND_VIDEO;
    }

    public UploadFragment uploadFragment() {
        // Throws unless the fragment is hosted as a child, and the cast needs that parent to be an
        // UploadFragment.
        return (UploadFragment) requireParentFragment();
    }

    protected NewContent field(String contentId, NewContent.ContentType type, int title) {
        return new NewContent(contentId, type, getString(title));
    }

    /** The zone row, showing the preselected zone. */
    protected NewContent zoneField() {
        // The value is preset to the upload_edit_zone_1 text, so the row is not blank before the
        // dialog is used.
        NewContent zone = field("geo_visibility", NewContent.ContentType.POP_UP, R.string.upload_row_zone);
        zone.setValue(getString(R.string.upload_edit_zone_1));
        return zone;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_form, container, false);
        UploadFragment upload = uploadFragment();
        // Registering the adapter on the parent lets the parent's media callbacks (addFiles,
        // handleSelectedMedia) update this form's rows. The picker type is set on the shared media
        // adapter that the source dialog reads.
        adapter = createAdapter(createRows(), upload.mediaAdapter);
        upload.uploadAdapter = adapter;
        upload.mediaAdapter.pickerType = pickerType();

        recyclerView = view.findViewById(R.id.upload_form_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        View position = view.findViewById(R.id.upload_form_position);
        // The tags identify the two bottom-bar buttons to the listeners the subclass supplies.
        position.setTag(NewContent.ContentType.GPS);
        position.setOnClickListener(positionListener());
        View zone = view.findViewById(R.id.upload_form_zone);
        zone.setTag(NewContent.ContentType.POP_UP);
        zone.setOnClickListener(zoneListener());
        confirmButton = view.findViewById(R.id.upload_form_send);
        confirmButton.setOnClickListener(sendListener());
        progressView = view.findViewById(R.id.upload_form_progress);
        ((TextView) view.findViewById(R.id.upload_form_title)).setText(requireArguments().getString(ARG_TITLE));
        ArrayList<String> kinds = requireArguments().getStringArrayList(ARG_CATEGORIES);
        // A missing category list gives an empty choice list, as for a kind the parent has no
        // categories for.
        categories.setData(kinds == null ? new ArrayList<>() : kinds);

        KeyboardUtil.OnKeyboardActionListener keyboard = keyboardListener();
        // Height the window hides at the bottom, counted as a keyboard when it exceeds a quarter
        // of the root height. With a 2000 px root and a visible bottom of 1200, 800 > 500 reports
        // visible with height 800. A bottom of 1900 gives 100, which reports hidden. Negative
        // values are clamped to 0.
        layoutListener = () -> {
            Rect visible = new Rect();
            view.getWindowVisibleDisplayFrame(visible);
            int screen = view.getRootView().getHeight();
            int hidden = screen - visible.bottom;
            keyboard.onKeyboard(hidden > screen / 4, Math.max(hidden, 0));
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Sets the send button from the initial row values before the user types anything.
        checkEnableConfirmBtn();
        return view;
    }

    @Override
    public void onDestroyView() {
        // the view is already out of the window here, so the listener is taken off the window's observer
        requireActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutListener = null;
        super.onDestroyView();
    }

    public void checkEnableConfirmBtn() {
        confirmButton.setEnabled(isComplete());
    }

    private boolean isComplete() {
        for (String contentId : requiredFields()) {
            NewContent row = adapter.row(contentId);
            // A required row whose value is empty or only whitespace blocks sending: a title of "
            // " trims to "" and returns false.
            if (row != null && row.getValue().trim().isEmpty()) return false;
        }
        return true;
    }

    /** Redraws a row once the current layout pass is over. */
    protected void refreshRow(int index) {
        // Posting defers the change notification until the RecyclerView is out of its current
        // pass.
        recyclerView.post(() -> adapter.notifyItemChanged(index));
    }

    protected void setField(String contentId, String value) {
        // contentId must name one of the form's rows; the row is redrawn at its position and the
        // send button is re-checked.
        NewContent row = adapter.row(contentId);
        row.setValue(value);
        refreshRow(adapter.rows.indexOf(row));
        checkEnableConfirmBtn();
    }

    @Override
    public void onItemSelected(NewContent.ContentType type) {
        // Row taps pick the way to edit: the zone dialog, the parent's map picker for either place
        // type, or the category list, which writes the "type" field; other types do nothing here.
        switch (type) {
            case POP_UP:
                showZoneDialog();
                break;
            case GPS:
            case POSITION:
                uploadFragment().openLocationPicker();
                break;
            case TEXT:
                showChoices(categories, "type");
                break;
            default:
                break;
        }
    }

    /** A list to pick the value of the field contentId from. */
    protected void showChoices(ChoicesAdapter<String> choices, String contentId) {
        // Picking an item goes through setField, so the row is redrawn and the send button
        // updated.
        new AlertDialog.Builder(getContext())
                .setAdapter(choices, (dialog, which) -> setField(contentId, choices.getItem(which)))
                .show();
    }

    private void showZoneDialog() {
        // Inflated without a parent because the dialog supplies the container; the radios start
        // from the current editZone.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_upload_zone_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(view).create();
        firstOptionRow = view.findViewById(R.id.upload_zone_first);
        secondOptionRow = view.findViewById(R.id.upload_zone_second);
        firstOptionRow.setRadioChecked(editZone.get() == 0);
        secondOptionRow.setRadioChecked(editZone.get() == 1);
        firstOptionRow.setOnClickListener(zoneRowListener(0));
        secondOptionRow.setOnClickListener(zoneRowListener(1));
        view.findViewById(R.id.upload_zone_confirm).setOnClickListener(zoneConfirmListener(dialog));
        dialog.show();
    }

    @Override
    public void onShowKeyboard() {
        new KeyboardUtil(requireActivity()).showKeyboard();
    }

    @Override
    public void onHideKeyboard() {
        // Only asks to hide when the layout listener last saw the keyboard up.
        if (isKeyboardVisible) {
            new KeyboardUtil(requireActivity()).hideKeyboard();
        }
    }

    @Override
    public void onTextChange(EditText input, String contentId) {
        // each input is watched once, for its field
        if (input.getTag(R.id.upload_row_input) != null) return;
        // The tag marks the input as watched, so a rebind of the same EditText does not stack a
        // second watcher.
        input.setTag(R.id.upload_row_input, contentId);
        input.addTextChangedListener(new UploadFormAdapter.AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Writes the typed text into the row, then re-checks the required fields.
                adapter.row(contentId).setValue(s.toString());
                checkEnableConfirmBtn();
            }
        });
    }

    /**
     * The fields under their upload parameters; with a place picked, its address too.
     */
    protected HashMap<String, String> collectParams() {
        HashMap<String, String> params = adapter.getParams();
        int place = adapter.indexOf(NewContent.ContentType.GPS);
        Address position = adapter.position;
        // The address goes in only when a place was resolved, the form has a GPS row, and that row
        // shows a value. The province is looked up from the city name.
        if (position != null && place >= 0 && !adapter.rows.get(place).getValue().isEmpty()) {
            params.put("address_street_name", position.getThoroughfare());
            params.put("address_street_number", position.getSubThoroughfare());
            params.put("address_city", position.getLocality());
            params.put("address_province", CityHelper.newInstance(requireContext()).getProvinceForCity(position.getLocality()));
            params.put("address_latitude", String.valueOf(position.getLatitude()));
            params.put("address_longitude", String.valueOf(position.getLongitude()));
        }
        if (params.containsKey("price")) {
            // the price switch: "true" is free entry
            boolean free = "true".equals(params.get("price"));
            params.put("free", free ? "1" : "0");
            if (free) params.put("price", "");
        }
        return params;
    }

    @Override
    public void sendData() {
        // An incomplete form returns silently, and a signed-out user gets a toast and no upload.
        if (!isComplete()) return;
        QualeBexSession session = QualeBexSession.getInstance(requireContext());
        if (!session.isLoggedIn()) {
            Toast.makeText(getContext(), R.string.upload_sign_in, Toast.LENGTH_LONG).show();
            return;
        }
        onHideKeyboard();
        progressView.setVisibility(View.VISIBLE);
        // The button stays disabled while the upload runs, which blocks a second send; onRefused
        // turns it back on.
        confirmButton.setEnabled(false);
        // Sends the user's token, the parent's attached files and the collected parameters to the
        // subclass's upload request.
        upload(new APICtrl(this), session.getUser().getToken(), uploadFragment().mediaList, collectParams(), new RequestObserverDelegate() {
            @Override
            public void onProgress(Context context, UploadInfo uploadInfo) {
            }

            /**
             * A reply without "success" is a refusal, whose "description" says why.
             */
            @Override
            public void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                try {
                    // A missing or false "success" counts as a refusal, and a body that is not
                    // JSON shows the generic server error.
                    JSONObject reply = new JSONObject(serverResponse.getBodyString());
                    if (!reply.optBoolean("success")) {
                        onRefused(context, reply.optString("description"));
                        return;
                    }
                } catch (JSONException e) {
                    onRefused(context, context.getString(R.string.server_error));
                    return;
                }
                Toast.makeText(context, R.string.upload_done, Toast.LENGTH_LONG).show();
                // The parent removes this form and clears the attached files.
                uploadFragment().onUploadCompleted();
            }

            @Override
            public void onError(Context context, UploadInfo uploadInfo, Throwable exception) {
                onRefused(context, context.getString(R.string.server_error));
            }

            // Hides the progress view and re-enables the send button from the rows, so the user
            // can try again.
            private void onRefused(Context context, String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                progressView.setVisibility(View.GONE);
                checkEnableConfirmBtn();
            }

            @Override
            public void onCompleted(Context context, UploadInfo uploadInfo) {
            }

            @Override
            public void onCompletedWhileNotObserving() {
            }
        });
    }
}
