/*
 * Drives the toolbar's search controls inside a FilteredActivity opened on its CONTENTS source,
 * with ApiServerRule serving the API, then checks that the back arrow finishes ContactUsActivity.
 * The search steps rely on their order: the icon opens the search, and typed text keeps the delete
 * button shown. Delete first empties the text, then closes the search, and after startSearch the
 * opened-search icon closes it too.
 */
package it.qualebex.qualebex.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.settings.ContactUsActivity;
import it.qualebex.stubs.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bar's own buttons: the search's close and delete, and back.
 */
@RunWith(RobolectricTestRunner.class)
public class CNToolbarTest {

    /**
     * Starts a server before the test and stops it after, so the activity's API calls have
     * something to reach.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void theSearchClosesFromItsIconOrAnEmptyDeleteAndBackLeavesTheScreen() {
        // The PARAM_SOURCE extra picks the CONTENTS source, and setup() brings the activity to
        // resume so that its toolbar field is set.
        FilteredActivity activity = Robolectric.buildActivity(FilteredActivity.class, new Intent(RuntimeEnvironment.getApplication(), FilteredActivity.class)
                .putExtra(FilteredActivity.PARAM_SOURCE, FilteredActivity.CONTENTS)).setup().get();
        CNToolbar toolbar = activity.toolbar;
        View delete = activity.findViewById(R.id.search_delete);
        toolbar.searchIcon.performClick();
        toolbar.searchEdit.setText("parco");
        // a deleted letter leaves text, so the delete button stays
        toolbar.searchEdit.getText().delete(4, 5);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // the first tap clears the text, the next one closes the search
        delete.performClick();
        assertEquals("", toolbar.searchEdit.getText().toString());
        assertTrue(toolbar.isSearchOpen());
        delete.performClick();
        assertFalse(toolbar.isSearchOpen());
        // startSearch reopens the search in code, so the opened-search icon is checked as a
        // separate way to close it.
        toolbar.startSearch();
        activity.findViewById(R.id.opened_search_icon).performClick();
        assertFalse(toolbar.isSearchOpen());

        // The back arrow is checked on a second screen with the same back_icon_container id.
        ContactUsActivity contact = Robolectric.setupActivity(ContactUsActivity.class);
        contact.findViewById(R.id.back_icon_container).performClick();
        assertTrue(contact.isFinishing());
    }
}
