/*
 * Supplies the discussion form's pieces to UploadFormFragment: its rows (tags in place of a type),
 * its adapter, the upload call and a listener for each control. There is no requiredFields
 * override, so the superclass's list applies. Two public AtomicInteger fields alias the inherited
 * editZone. The class also adds a public list and a ChoicesAdapter of its own.
 */
package it.qualebex.qualebex.ui.fragments;

import android.app.AlertDialog;
import android.view.View;

import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import app.listeners.NewDiscussionItemRefreshRunnable;
import app.listeners2.MultiActionClickListener3;
import app.listeners2.NavigationClickListener2;
import app.listeners2.ProductDialogClickListener;
import app.listeners2.ToolbarClickListener2;
import app.listeners2.TypedClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.UploadFormAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The discussion form: a topic opened to the readers, with tags, in a zone, at a place.
 */
public class NewDiscussionUploadFragment extends UploadFormFragment implements NewDiscussionAdapter.NewDiscussionFormListener {

    /** The names the discussion form's listeners read for the zone. */
    public final AtomicInteger selectedOption = editZone;
    /**
     * This is the same object as editZone and selectedOption, not a copy, so a value set through
     * any of the three is seen by all of them.
     */
    public final AtomicInteger editMode = editZone;
    /** Topics matching the tags typed, when a search answers. */
    public ArrayList dataList = new ArrayList();
    /**
     * This choices adapter is created with the form and separate from any adapter the superclass
     * makes. It is declared with the raw type, so its elements are unchecked.
     */
    public final UploadFormFragment.ChoicesAdapter dataAdapter = new ChoicesAdapter();

    /**
     * Casts the inherited adapter, relying on it having come from createAdapter below, which only
     * returns a NewDiscussionAdapter.
     */
    public NewDiscussionAdapter getNewDiscussionAdapter() {
        return (NewDiscussionAdapter) adapter;
    }

    @Override
    protected List<NewContent> createRows() {
        // The rows take positions title 0, description 1, tags 2, zone 3, place 4; tags is a plain
        // TEXT row. The ArrayList copy keeps the list resizable.
        return new ArrayList<>(Arrays.asList(
                field("title", NewContent.ContentType.TEXT, R.string.upload_row_title),
                field("description", NewContent.ContentType.TEXT, R.string.upload_row_description),
                field("tags", NewContent.ContentType.TEXT, R.string.upload_row_tags),
                zoneField(),
                field("address", NewContent.ContentType.GPS, R.string.upload_row_place)));
    }

    @Override
    protected UploadFormAdapter createAdapter(List<NewContent> rows, NewContentMediaAdapter mediaAdapter) {
        return new NewDiscussionAdapter(rows, this, mediaAdapter);
    }

    @Override
    protected void refreshRow(int index) {
        // The row refresh is posted so it waits for the RecyclerView's current pass to end instead
        // of running inside it.
        recyclerView.post(new NewDiscussionItemRefreshRunnable(this, index));
    }

    @Override
    protected void upload(APICtrl api, String token, ArrayList<NewContentMediaAdapter.NewMedia> media, HashMap<String, String> params, RequestObserverDelegate observer) {
        // Uses APICtrl's discussion upload and builds a fresh notification config for each send.
        api.uploadNewDiscussion(requireContext(), this, token, media, params, new UploadNotificationConfig(), observer);
    }

    @Override
    protected View.OnClickListener sendListener() {
        return new NavigationClickListener2(this, 0);
    }

    @Override
    protected View.OnClickListener positionListener() {
        return new ToolbarClickListener2(this, 0);
    }

    @Override
    protected View.OnClickListener zoneListener() {
        return new TypedClickListener(this, 0);
    }

    @Override
    protected View.OnClickListener zoneRowListener(int zone) {
        // Only zone 1 gets its own listener; any other zone value falls back to the superclass's
        // listener.
        return zone == 1 ? new ProductDialogClickListener(this, 4) : super.zoneRowListener(zone);
    }

    @Override
    protected View.OnClickListener zoneConfirmListener(AlertDialog dialog) {
        // A new confirm listener is built for each dialog and receives that dialog along with the
        // form.
        return new MultiActionClickListener3(this, dialog, 3);
    }
}
