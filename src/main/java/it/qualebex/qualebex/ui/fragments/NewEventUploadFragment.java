/*
 * Builds the event form for UploadFormFragment and adds what only events need: a date-range picker
 * for the dates row, a town list for the town row, and parameters derived just before upload. Once
 * the view exists it posts a TownsLoader, and townsAdapter holds the choices the town row shows.
 * collectParams first runs the superclass's collection, then splits the date range and fills in a
 * missing province from the town, so it needs the "date" value gathered there.
 */
package it.qualebex.qualebex.ui.fragments;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialDatePicker;

import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import app.listeners.EventDateRangeListener;
import app.listeners.EventKeyboardListener;
import app.listeners.TownsLoader;
import app.events2.DispatchClickListener;
import app.events2.MultiActionClickListener;
import app.listeners2.FormActionDispatcher;
import app.listeners2.SwitchClickListener2;
import app.listeners3.PrivacyEventUploadClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataAdapters.UploadFormAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.KeyboardUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The event form: dates, hours, price or free entry, website, town and place.
 */
public class NewEventUploadFragment extends UploadFormFragment implements NewEventAdapter.NewEventFormListener {

    /** The names the event form's listeners read for the zone. */
    public final AtomicInteger selectedOption = editZone;
    /**
     * This is the same AtomicInteger as editZone and selectedOption, so a change through any one
     * of them is seen by the others.
     */
    public final AtomicInteger selectedUserRow = editZone;
    /**
     * These are the choices the POSITION row opens in onItemSelected, for the address_city field.
     */
    public final ChoicesAdapter<String> townsAdapter = new ChoicesAdapter<>();

    /**
     * Gives code outside the class access to the inherited recyclerView.
     */
    public RecyclerView getNewContentRecycler() {
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting to the view's queue makes TownsLoader run only after onViewCreated, including
        // the superclass setup it calls, has returned.
        view.post(new TownsLoader(this));
    }

    @Override
    protected List<NewContent> createRows() {
        // The rows take positions title 0, description 1, dates 2, hours 3, price 4, website 5,
        // town 6, zone 7, place 8. The dates row is the CALENDAR type and the town row the
        // POSITION type, and onItemSelected handles both itself.
        return new ArrayList<>(Arrays.asList(
                field("title", NewContent.ContentType.TEXT, R.string.upload_row_title),
                field("description", NewContent.ContentType.TEXT, R.string.upload_row_description),
                field("date", NewContent.ContentType.CALENDAR, R.string.upload_row_dates),
                field("date_hours", NewContent.ContentType.TEXT, R.string.upload_row_hours),
                field("price", NewContent.ContentType.SWITCH, R.string.upload_row_price),
                field("website", NewContent.ContentType.TEXT, R.string.upload_row_website),
                field("address_city", NewContent.ContentType.POSITION, R.string.upload_row_town),
                zoneField(),
                field("address", NewContent.ContentType.GPS, R.string.upload_row_place)));
    }

    @Override
    protected UploadFormAdapter createAdapter(List<NewContent> rows, NewContentMediaAdapter mediaAdapter) {
        return new NewEventAdapter(rows, this, mediaAdapter);
    }

    @Override
    protected Collection<String> requiredFields() {
        // Besides title and description, date is required; collectParams reads it unconditionally
        // when it splits the range.
        return Arrays.asList("title", "description", "date");
    }

    @Override
    protected KeyboardUtil.OnKeyboardActionListener keyboardListener() {
        // Keyboard actions on this form go to an EventKeyboardListener instead of the superclass's
        // default.
        return new EventKeyboardListener(this);
    }

    @Override
    public void onItemSelected(NewContent.ContentType type) {
        // A CALENDAR row opens a Material date-range picker. Its confirm button reports to
        // EventDateRangeListener, and the tag "dates" names the picker in the child fragment
        // manager.
        if (type == NewContent.ContentType.CALENDAR) {
            MaterialDatePicker<?> picker = MaterialDatePicker.Builder.dateRangePicker().build();
            picker.addOnPositiveButtonClickListener(new EventDateRangeListener(this));
            picker.show(getChildFragmentManager(), "dates");
        } else if (type == NewContent.ContentType.POSITION) {
            // A POSITION row shows townsAdapter's towns for the address_city field.
            showChoices(townsAdapter, "address_city");
        } else {
            // Every other row type keeps the superclass's handling, including TEXT, SWITCH and
            // GPS.
            super.onItemSelected(type);
        }
    }

    /**
     * Dates "from - to" (one date for a single day) and the town's province.
     */
    @Override
    protected HashMap<String, String> collectParams() {
        HashMap<String, String> params = super.collectParams();
        // The split is on " - ". A value "A - B" gives date_from A and date_to B, while a single
        // day "A" yields one part, so both keys get A. params must contain a "date" entry for this
        // call.
        String[] dates = params.get("date").split(" - ");
        params.put("date_from", dates[0]);
        params.put("date_to", dates[dates.length - 1]);
        // A province already in params is kept; only when it is absent is it looked up from
        // address_city through CityHelper.
        if (!params.containsKey("address_province")) {
            params.put("address_province", CityHelper.newInstance(requireContext()).getProvinceForCity(params.get("address_city")));
        }
        return params;
    }

    @Override
    protected void upload(APICtrl api, String token, ArrayList<NewContentMediaAdapter.NewMedia> media, HashMap<String, String> params, RequestObserverDelegate observer) {
        // Sends through APICtrl's event upload with a new default notification config.
        // requireContext needs the fragment to be attached.
        api.uploadNewEvent(requireContext(), this, token, media, params, new UploadNotificationConfig(), observer);
    }

    @Override
    protected View.OnClickListener sendListener() {
        return new app.listeners2.MultiActionClickListener(this, 0);
    }

    @Override
    protected View.OnClickListener positionListener() {
        return new DispatchClickListener(this, 1);
    }

    @Override
    protected View.OnClickListener zoneListener() {
        return new MultiActionClickListener(this, 2);
    }

    @Override
    protected View.OnClickListener zoneRowListener(int zone) {
        // Zone 0 gets a FormActionDispatcher and every other zone a SwitchClickListener2, so
        // unlike the other forms this one never uses the superclass's row listener.
        return zone == 0 ? new FormActionDispatcher(this, 5) : new SwitchClickListener2(this, 8);
    }

    @Override
    protected View.OnClickListener zoneConfirmListener(AlertDialog dialog) {
        // A new confirm listener is built for each dialog and is handed that dialog.
        return new PrivacyEventUploadClickListener(this, dialog, 3);
    }
}
