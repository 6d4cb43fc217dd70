/*
 * Drives the filtered news screens under Robolectric against a local API server supplied by the
 * JUnit rule. A search typed in the channels tab starts the filtered list, whose filter chooser is
 * launched for result, and the chooser's answer is fed back by hand. The second test checks that
 * tapping a label selects its row in the chooser, and the third that a list whose first load
 * failed loads again from its retry view. Robolectric records started activities instead of
 * launching them, so each next screen is built from the recorded intent. ApiServerRule.await polls
 * until the server's answers have arrived.
 */
package it.qualebex.qualebex.ui.filtered;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.UserListActionDispatcher;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ItemsAdapter;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.stubs.ApiServer;
import it.qualebex.stubs.ApiServerRule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The news searched from the channels tab narrowed by a type chosen in the filter choice, served by
 * the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    /**
     * A fresh server for each test; the retry test reuses its baseUrl to point the app back at a
     * working server.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Builds a FilteredActivity and runs it through its lifecycle, with the given source as its
     * extra.
     */
    private static FilteredActivity open(String source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilteredActivity.class)
                .putExtra(FilteredActivity.PARAM_SOURCE, source);
        return Robolectric.buildActivity(FilteredActivity.class, intent).setup().get();
    }

    @Test
    public void aSearchFromTheChannelsTabIsNarrowedByAChosenType() throws InterruptedException {
        // Writes 3 under EditorialPrefsActivity.COUNT in the app's preferences before MainActivity
        // is created, so the value is already stored when the activity sets up.
        new PreferencesCtrl(RuntimeEnvironment.getApplication()).getEditor().putInt(EditorialPrefsActivity.COUNT, 3).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomBar.tabLayout.getTabAt(BottomBarHandler.CHANNEL_INDEX).select();
        // Runs the main looper's pending tasks so the tab switch finishes before the current
        // fragment's view is searched.
        shadowOf(Looper.getMainLooper()).idle();
        EditText search = main.getCurrentFragment().requireView().findViewById(R.id.search_edit);
        search.setText("via");
        // The search IME action is what starts the filtered activity; for the query "via" the
        // server answers with four items.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // The filtered activity is built by hand from the intent MainActivity recorded.
        FilteredActivity activity = Robolectric.buildActivity(FilteredActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ItemsAdapter list = (ItemsAdapter) activity.contentFragment.adapter;
        // Waits for both the filter group and the first results, since either may arrive second.
        ApiServerRule.await(() -> activity.filtersGroup != null && list.getItemCount() > 0);
        assertEquals(4, list.getItemCount());
        // the search icon stands beside the "Filtri" label, not over it
        View label = activity.toolbar.actionLayout;
        int[] labelAt = new int[2], iconAt = new int[2];
        label.getLocationInWindow(labelAt);
        activity.toolbar.searchIcon.getLocationInWindow(iconAt);
        // The label's right edge (left x plus width) must not pass the icon's left x; the width
        // check keeps a zero-width label from passing trivially.
        assertTrue(label.getWidth() > 0 && labelAt[0] + label.getWidth() <= iconAt[0]);

        // A click with type 3 and a null view launches the chooser for result; the intent is kept
        // so the result can be delivered against the same request.
        new UserListActionDispatcher(activity, 3).onClick(null);
        Intent choice = shadowOf(activity).getNextStartedActivityForResult().intent;
        FilterChoiceActivity chooser = Robolectric.buildActivity(FilterChoiceActivity.class, choice).setup().get();
        // Lets the chooser's recycler bind its rows before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Scans the adapter's filters for the one named community_reports. The recycler is
        // scrolled there and the looper run first, because findViewHolderForAdapterPosition gives
        // null for rows that are not laid out.
        for (int i = 0; i < chooser.adapter.getItemCount(); i++) {
            if (chooser.adapter.filters.get(i).getName().equals("community_reports")) {
                ((RecyclerView) chooser.filtersView).scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                ((RecyclerView) chooser.filtersView).findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // Apply ends the chooser with a result code and intent.
        chooser.findViewById(R.id.filter_choice_apply).performClick();
        ShadowActivity result = shadowOf(chooser);
        // Hands the chooser's result back with the original request intent, as the system would on
        // return.
        shadowOf(activity).receiveResult(choice, result.getResultCode(), result.getResultIntent());

        // The search narrowed to community reports answers a single item.
        ApiServerRule.await(() -> list.getItemCount() == 1);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals("Buca pericolosa in via Roma", list.items.get(0).getTitle());
    }

    @Test
    public void aTappedLabelChoosesItsRow() {
        // The chooser is built straight from an intent: two filters serialized to JSON strings,
        // with empty option and selection lists.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterChoiceActivity.class)
                .putStringArrayListExtra(FilterChoiceActivity.PARAM_GROUP, FilterChoiceActivity.toJson(Arrays.asList(
                        FilterChoiceActivity.filter("date", "Data"), FilterChoiceActivity.filter("popular", "Popolari"))))
                .putStringArrayListExtra(FilterChoiceActivity.PARAM_OPTIONS, new ArrayList<>())
                .putStringArrayListExtra(FilterChoiceActivity.PARAM_SELECTED, new ArrayList<>());
        FilterChoiceActivity chooser = Robolectric.buildActivity(FilterChoiceActivity.class, intent).setup().get();
        // Binds the group's rows so position 1 has a holder.
        shadowOf(Looper.getMainLooper()).idle();

        ((RecyclerView) chooser.findViewById(R.id.filter_choice_group)).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.search_filter_radio_text).performClick();
        // Tapping the second row's label text, not its radio, must set the selection to index 1.
        assertEquals(1, chooser.selection);
    }

    @Test
    public void aListThatFailedLoadsAgainOnRetry() throws IOException, InterruptedException {
        // A server started and then stopped leaves a base URL that nothing answers, so the first
        // load fails.
        ApiServer down = ApiServer.start();
        // Set before the activity is built, so its first request goes to the dead address.
        System.setProperty("qualebex.api.server", down.baseUrl());
        down.stop();
        FilteredActivity activity = open(FilteredActivity.CONTENTS);
        View retry = activity.contentFragment.retryView;
        ApiServerRule.await(() -> retry.getVisibility() == View.VISIBLE);

        // Pointing back at the rule's live server before the retry tap lets the second load
        // succeed.
        System.setProperty("qualebex.api.server", api.server.baseUrl());
        retry.performClick();
        ApiServerRule.await(() -> activity.contentFragment.adapter.getItemCount() > 0);
        // Once the reload has filled the adapter, the retry view is no longer visible.
        assertTrue(retry.getVisibility() != View.VISIBLE);
    }
}
