/*
 * Builds the report form by filling in UploadFormFragment's hooks: the rows, the adapter made from
 * them, the keys that must be filled, the upload call and the listeners for the send, position and
 * zone controls. Apart from what it inherits, the class keeps no state. Each listener hook returns
 * a new listener on every call.
 */
package it.qualebex.qualebex.ui.fragments;

import android.app.AlertDialog;
import android.view.View;

import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import app.listeners.NewContentItemRefreshRunnable;
import app.events2.MultiActionClickListener;
import app.events2.TypedClickListener;
import app.listeners2.NavigationClickListener;
import app.listeners3.ContentUploadClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataAdapters.UploadFormAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * The report form: a reader's report ("notifications") of a category, in a zone, at a place.
 */
public class NewContentUploadFragment extends UploadFormFragment implements NewContentAdapter.NewContentFormListener {

    /**
     * Casts the inherited adapter. createAdapter here only ever returns a NewContentAdapter, so
     * the cast holds as long as adapter came from it.
     */
    public NewContentAdapter getNewContentAdapter() {
        return (NewContentAdapter) adapter;
    }

    @Override
    protected List<NewContent> createRows() {
        // The rows take positions in this order: type 0, title 1, description 2, zone 3, place 4.
        // They are copied into an ArrayList because Arrays.asList alone gives a fixed-size list.
        return new ArrayList<>(Arrays.asList(
                field("type", NewContent.ContentType.TEXT, R.string.upload_row_type),
                field("title", NewContent.ContentType.TEXT, R.string.upload_row_title),
                field("description", NewContent.ContentType.TEXT, R.string.upload_row_description),
                zoneField(),
                field("address", NewContent.ContentType.GPS, R.string.upload_row_place)));
    }

    @Override
    protected UploadFormAdapter createAdapter(List<NewContent> rows, NewContentMediaAdapter mediaAdapter) {
        return new NewContentAdapter(rows, this, mediaAdapter);
    }

    @Override
    protected Collection<String> requiredFields() {
        // These are keys from createRows; the zone and address rows are not among them.
        return Arrays.asList("type", "title", "description");
    }

    @Override
    protected void refreshRow(int index) {
        // Posting to the RecyclerView's queue delays the row refresh until any layout pass in
        // progress has finished, so it never runs during one.
        recyclerView.post(new NewContentItemRefreshRunnable(this, index));
    }

    @Override
    protected void upload(APICtrl api, String token, ArrayList<NewContentMediaAdapter.NewMedia> media, HashMap<String, String> params, RequestObserverDelegate observer) {
        // Each upload gets a new default notification config. requireContext throws
        // IllegalStateException if the fragment is no longer attached.
        api.uploadNewContent(requireContext(), this, token, media, params, new UploadNotificationConfig(), observer);
    }

    @Override
    protected View.OnClickListener sendListener() {
        return new TypedClickListener(this, 1);
    }

    @Override
    protected View.OnClickListener positionListener() {
        return new NavigationClickListener(this, 0);
    }

    @Override
    protected View.OnClickListener zoneListener() {
        return new MultiActionClickListener(this, 1);
    }

    /**
     * A new listener is built for each dialog and is given that dialog together with this form.
     */
    @Override
    protected View.OnClickListener zoneConfirmListener(AlertDialog dialog) {
        return new ContentUploadClickListener(this, dialog, 3);
    }
}
