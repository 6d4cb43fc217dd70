/*
 * Robolectric tests that drive the upload flow against the test server rule. openForm signs up a
 * user, grants storage permissions, starts MainActivity, opens the upload screen from the feed tab
 * and opens one form kind; fillAReport builds on it to fill the report form. The tests then submit
 * and read back the server's list of the user's contents, or check that a refused submission
 * leaves the form open. The main looper is idled after UI steps so that posted work, such as
 * fragment transactions, runs before the next step.
 */
package it.qualebex.qualebex.ui.fragments;

import static it.qualebex.stubs.ApiServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialDatePicker;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewTypeUploadAdapter;
import it.qualebex.qualebex.dataAdapters.UploadFormAdapter;
import it.qualebex.qualebex.dataModels.ContentTypeCategoryModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.stubs.ApiServerRule;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Publishing a report with a photo from the gallery, as a user signed up on the API stand-in, a
 * report the server refuses, and an event with the dates picked. Where a tap goes through a merged
 * click listener, the test calls the host method that listener calls.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadFragmentTest {

    /**
     * JUnit runs this rule around each test; it provides signUp, post and await.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * These three fields are set by openForm and read by the tests afterwards, so every test calls
     * openForm, directly or through fillAReport, before using them.
     */
    private UserModel anna;
    private MainActivity activity;
    private UploadFragment upload;

    /** The form of the kind-th kind, opened from the feed tab's publish button. */
    private UploadFormFragment openForm(int kind) throws Exception {
        anna = new UserModel(api.signUp("anna", ""));
        QualeBexSession.getInstance(context).updateSessionDetails(null, anna, context);
        // Granted before the screens are built, ahead of the gallery pick that the report test
        // makes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the feed tab's publish button opens the upload screen over the main one
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the tab and idling lets the feed fragment become the current fragment before
        // its add button is clicked.
        activity.bottomBar.tabLayout.getTabAt(BottomBarHandler.FEED_INDEX).select();
        shadowOf(Looper.getMainLooper()).idle();
        ((FeedFragment) activity.getCurrentFragment()).addView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The upload screen is the fragment in the activity's android.R.id.content, added over the
        // main layout.
        upload = (UploadFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        RecyclerView kinds = upload.requireView().findViewById(R.id.upload_types);
        // The kinds list is filled from a server response, so the test waits until the adapter has
        // items before indexing into them.
        await(() -> kinds.getAdapter().getItemCount() > 0);
        // what a tap on a kind does (WizardClickListener kind 0)
        ContentTypeCategoryModel type = ((NewTypeUploadAdapter) kinds.getAdapter()).items.get(kind);
        // Calls the method that a tap on a kind leads to, with the chosen type's title and name.
        // After idling, the form sits in the child container.
        upload.uploadNewContent(type.getTitle(), type.getName());
        shadowOf(Looper.getMainLooper()).idle();
        return (UploadFormFragment) upload.getChildFragmentManager().findFragmentById(R.id.upload_form_container);
    }

    /** The report form with its category, title and text. */
    private NewContentUploadFragment fillAReport() throws Exception {
        // Kind 0 opens the report form and kind 1 the event form, as the casts here and in the
        // event test require.
        NewContentUploadFragment form = (NewContentUploadFragment) openForm(0);
        form.onItemSelected(NewContent.ContentType.TEXT); // the category row's button (ViewActionClickListener kind 1)
        // Picking the first item of the category dialog sets the type that the server later
        // reports. The title then goes into the holder at position 1 and the text into the holder
        // at position 2.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((UploadFormAdapter.TextHolder) form.recyclerView.findViewHolderForAdapterPosition(1)).input.setText("Buca in via Dante");
        ((UploadFormAdapter.TextHolder) form.recyclerView.findViewHolderForAdapterPosition(2)).input.setText("Profonda, davanti al civico 3");
        return form;
    }

    @Test
    public void aReportWithAPhotoReachesTheServer() throws Exception {
        NewContentUploadFragment form = fillAReport();

        // Three bytes are enough, since only the number of attachments is checked, not the image
        // content.
        File photo = File.createTempFile("buca", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The pick is recorded as a started-for-result intent. The test answers it with RESULT_OK
        // and the file's URI, as a gallery would.
        upload.mediaPicker.startPickFromGallery(true);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The result is handled asynchronously, so the test waits until exactly one media item is
        // listed.
        await(() -> upload.mediaList.size() == 1);

        shadowOf(Looper.getMainLooper()).idle();
        form.sendData(); // the send button (events2.TypedClickListener kind 1)
        // The form leaves the container once the send succeeds, so its removal marks the post as
        // done.
        await(() -> upload.getChildFragmentManager().findFragmentById(R.id.upload_form_container) == null);

        // Reads the user's contents back with the same token. Exactly one object must be there,
        // with the typed title, the chosen category's type and one attachment.
        JSONArray mine = api.post("?_=list&token=" + anna.getToken(), "").getJSONArray("objects");
        assertEquals(1, mine.length());
        JSONObject posted = mine.getJSONObject(0);
        assertEquals("Buca in via Dante", posted.getString("title"));
        assertEquals("Strade", posted.getJSONObject("data").getString("type"));
        assertEquals(1, posted.getJSONObject("data").getJSONArray("attachments").length());
        // After a successful send the media list is empty, so a later upload does not carry the
        // old photo.
        assertTrue(upload.mediaList.isEmpty());
    }

    @Test
    public void aRefusedReportShowsTheServersMessageAndStaysOpen() throws Exception {
        NewContentUploadFragment form = fillAReport();
        // the account is deleted elsewhere, so the server no longer knows the session
        api.post("user/profile/edit/delete/?phase=delete&type=e_mail&value=anna%40example.org",
                "token=" + anna.getToken() + "&password=segreta123");

        // Idling lets pending form updates settle before sending with a token the server no longer
        // accepts.
        shadowOf(Looper.getMainLooper()).idle();
        form.sendData();
        // The server's refusal text is shown as a toast; the test waits for it because the
        // response arrives asynchronously.
        await(() -> "Sessione scaduta".equals(ShadowToast.getTextOfLatestToast()));
        // The same form instance is still in the container and its confirm button is enabled, so
        // the user can retry without retyping.
        assertSame(form, upload.getChildFragmentManager().findFragmentById(R.id.upload_form_container));
        assertTrue(form.confirmButton.isEnabled());
    }

    @Test
    public void anEventWithTheDatesPickedReachesTheServer() throws Exception {
        NewEventUploadFragment form = (NewEventUploadFragment) openForm(1);
        ((UploadFormAdapter.TextHolder) form.recyclerView.findViewHolderForAdapterPosition(0)).input.setText("Sagra del risotto");
        ((UploadFormAdapter.TextHolder) form.recyclerView.findViewHolderForAdapterPosition(1)).input.setText("In piazza");
        // With only title and description typed, confirm stays disabled; it accepts the click
        // below only after the dates are set.
        assertFalse(form.confirmButton.isEnabled());

        // the dates row opens the range picker; two days tapped, then its confirm button
        form.recyclerView.scrollToPosition(2);
        // Scrolling to row 2 and idling makes its view holder exist before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        form.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The range picker is added to the form's child fragment manager under the tag "dates".
        MaterialDatePicker<?> picker = (MaterialDatePicker<?>) form.getChildFragmentManager().findFragmentByTag("dates");
        // firstMonth searches the picker dialog's view tree for the day grid of the first month
        // shown.
        AdapterView<?> month = firstMonth(picker.requireDialog().getWindow().getDecorView());
        // Clicking grid positions 10 and 12 picks the start and end of the range. The exact days
        // are not asserted, because the expected dates are read back from the form's own row.
        month.performItemClick(null, 10, 10);
        month.performItemClick(null, 12, 12);
        picker.requireDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.confirmButton.performClick();
        await(() -> upload.getChildFragmentManager().findFragmentById(R.id.upload_form_container) == null);

        JSONObject posted = api.post("?_=list&token=" + anna.getToken(), "").getJSONArray("objects").getJSONObject(0);
        assertEquals("community_event", posted.getString("model"));
        // The row value has the form "start - end". Splitting it on " - " gives the two halves,
        // which must match the event's date_from and date_to.
        String[] dates = form.adapter.row("date").getValue().split(" - ");
        assertEquals(dates[0], posted.getJSONObject("event").getString("date_from"));
        assertEquals(dates[1], posted.getJSONObject("event").getString("date_to"));
    }

    /** The picker's first month's days. */
    private static AdapterView<?> firstMonth(View view) {
        // Matched by simple class name because the grid class is not referenced directly. The
        // search is depth-first, returns the first match and returns null if the tree has none.
        if (view.getClass().getSimpleName().equals("MaterialCalendarGridView")) return (AdapterView<?>) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> found = firstMonth(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
