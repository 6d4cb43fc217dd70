/*
 * Robolectric tests of the GPS prompt in PermissionsActivity, the place picker in MapActivity and
 * the channel map. The map never reports a position here, so the tests call onNewPosition and
 * loadPosition themselves to give the screens the place the map would report. Every started
 * activity, result and permission request is read back through Robolectric's shadows.
 */
package it.qualebex.qualebex.ui.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.stubs.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The location picker and the map channel; the map library never answers here, so a test tells
 * the screens where the map stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void theGpsDialogOpensTheLocationSettingsOrOnlyCloses() {
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        // Each showGpsDialog call opens a new dialog, so the second half reads the latest dialog
        // again instead of reusing the first.
        activity.showGpsDialog(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_confirm_btn).performClick();
        assertFalse(dialog.isShowing());
        // Confirm both closes the dialog and starts the system location settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        activity.showGpsDialog(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_dismiss_btn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The confirm test already took its intent off the queue, so null here shows that dismiss
        // started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void thePickerReturnsThePlaceUnderThePinOnceThereIsOne() {
        MapActivity picker = Robolectric.buildActivity(MapActivity.class).setup().get();
        View confirm = picker.findViewById(R.id.map_confirm);
        // Before any position is known, confirm is disabled, so the picker cannot return without a
        // place.
        assertFalse(confirm.isEnabled());

        // LatLng takes latitude first, then longitude. The result carries 9.19 as the longitude
        // extra, compared with zero tolerance.
        picker.onNewPosition(new LatLng(45.47, 9.19));
        confirm.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(9.19, shadowOf(picker).getResultIntent().getDoubleExtra(MapActivity.RESULT_LONGITUDE, 0), 0);
    }

    @Test
    public void theGpsButtonAsksForTheLocationAndTheBackArrowLeaves() {
        MapActivity picker = Robolectric.buildActivity(MapActivity.class).setup().get();
        picker.findViewById(R.id.map_gps).performClick();
        // The GPS button requests fine location only; the shadow records the exact array that was
        // asked for.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(picker).getLastRequestedPermission().requestedPermissions);

        picker.findViewById(R.id.back_icon_container).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aListedContentShowsInThePanelWhichOpensOrCloses() throws InterruptedException {
        ChannelMapActivity map = Robolectric.buildActivity(ChannelMapActivity.class).setup().get();
        // Loading around the fragment's default position asks the server for nearby contents; ids
        // fills once the answer arrives.
        map.loadPosition(map.fragment.defaultPosition);
        ApiServerRule.await(() -> !map.ids.isEmpty());
        RecyclerView list = map.findViewById(R.id.channel_map_list);
        shadowOf(Looper.getMainLooper()).idle();

        // Clicking the first row shows the detail panel, and the back control hides it again.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, map.viewCtrl.panel.getVisibility());
        map.findViewById(R.id.channel_map_item_back).performClick();
        assertEquals(View.GONE, map.viewCtrl.panel.getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking the panel opens the first content in ContentActivity, with a source URL ending
        // in the show path for ids.get(0), and hides the panel.
        map.viewCtrl.panel.performClick();
        Intent opened = shadowOf(map).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra(ContentActivity.PARAM_SOURCE_URL).endsWith("item/show/?id=" + map.ids.get(0)));
        assertEquals(View.GONE, map.viewCtrl.panel.getVisibility());
    }
}
