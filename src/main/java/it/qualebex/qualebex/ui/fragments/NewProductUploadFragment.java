/*
 * Builds the ad form for UploadFormFragment: the rows, with a price switch before the zone, the
 * adapter, the required keys, a photo-only media picker, its own keyboard listener and the upload
 * call through APICtrl. Two public AtomicInteger fields alias the inherited editZone. The listener
 * hooks return a new listener object on every call. For the zone rows, every zone except 1 falls
 * back to the superclass's listener.
 */
package it.qualebex.qualebex.ui.fragments;

import android.app.AlertDialog;
import android.view.View;

import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import app.listeners.ProductKeyboardListener;
import app.listeners2.MixedClickListener;
import app.listeners2.ProductDialogClickListener;
import app.listeners2.SwitchClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataAdapters.UploadFormAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.ContentActionClickListener;
import it.qualebex.qualebex.utils.KeyboardUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The ad form ("ads-and-deals"): a category, a price or free, photos only.
 */
public class NewProductUploadFragment extends UploadFormFragment implements NewProductAdapter.NewProductFormListener {

    /** The names the ad form's listeners read for the zone. */
    public final AtomicInteger selectedOption = editZone;
    /**
     * This is the same object as editZone and selectedOption, not a copy, so writes through any
     * one of them are shared.
     */
    public final AtomicInteger selectedZone = editZone;

    @Override
    protected List<NewContent> createRows() {
        // The rows take positions type 0, title 1, description 2, price 3, zone 4, place 5; price
        // is a SWITCH row. The copy into an ArrayList lets the list change size.
        return new ArrayList<>(Arrays.asList(
                field("type", NewContent.ContentType.TEXT, R.string.upload_row_type),
                field("title", NewContent.ContentType.TEXT, R.string.upload_row_title),
                field("description", NewContent.ContentType.TEXT, R.string.upload_row_description),
                field("price", NewContent.ContentType.SWITCH, R.string.upload_row_price),
                zoneField(),
                field("address", NewContent.ContentType.GPS, R.string.upload_row_place)));
    }

    @Override
    protected UploadFormAdapter createAdapter(List<NewContent> rows, NewContentMediaAdapter mediaAdapter) {
        return new NewProductAdapter(rows, this, mediaAdapter);
    }

    @Override
    protected Collection<String> requiredFields() {
        // These are the same three keys as the report form; price, zone and place are not in the
        // list.
        return Arrays.asList("type", "title", "description");
    }

    @Override
    protected int pickerType() {
        // Tells the inherited media handling which picker to use: here PICK_PHOTOS instead of the
        // superclass's choice.
        return NewContentMediaAdapter.PICK_PHOTOS;
    }

    @Override
    protected KeyboardUtil.OnKeyboardActionListener keyboardListener() {
        // Keyboard actions on the ad form go to a ProductKeyboardListener built with this
        // fragment.
        return new ProductKeyboardListener(this);
    }

    @Override
    protected void upload(APICtrl api, String token, ArrayList<NewContentMediaAdapter.NewMedia> media, HashMap<String, String> params, RequestObserverDelegate observer) {
        // Sends through APICtrl's product upload, building a new notification config each time.
        // requireContext throws if the fragment is detached.
        api.uploadNewProduct(requireContext(), this, token, media, params, new UploadNotificationConfig(), observer);
    }

    @Override
    protected View.OnClickListener sendListener() {
        return new ProductDialogClickListener(this, 0);
    }

    @Override
    protected View.OnClickListener positionListener() {
        return new MixedClickListener(this, 0);
    }

    @Override
    protected View.OnClickListener zoneListener() {
        return new SwitchClickListener(this, 0);
    }

    @Override
    protected View.OnClickListener zoneRowListener(int zone) {
        // Zone 1 gets a MixedClickListener of its own; any other zone value uses the superclass's
        // listener.
        return zone == 1 ? new MixedClickListener(this, 3) : super.zoneRowListener(zone);
    }

    @Override
    protected View.OnClickListener zoneConfirmListener(AlertDialog dialog) {
        // The confirm listener comes from the activities package and receives this form and the
        // open dialog.
        return new ContentActionClickListener(this, dialog, 2);
    }
}
