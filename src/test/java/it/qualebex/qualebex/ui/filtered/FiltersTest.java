package it.qualebex.qualebex.ui.filtered;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.UserListActionDispatcher;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.content.ItemsAdapter;
import it.qualebex.stubs.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The searched news narrowed by a type chosen in the filter choice, served by the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void aChosenTypeNarrowsTheList() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilteredActivity.class)
                .putExtra(FilteredActivity.PARAM_SOURCE, FilteredActivity.CONTENTS);
        FilteredActivity activity = Robolectric.buildActivity(FilteredActivity.class, intent).setup().get();
        ItemsAdapter list = (ItemsAdapter) activity.contentFragment.adapter;
        ApiServerRule.await(() -> activity.filtersGroup != null && list.getItemCount() > 1);

        new UserListActionDispatcher(activity, 3).onClick(null);
        Intent choice = shadowOf(activity).getNextStartedActivityForResult().intent;
        FilterChoiceActivity chooser = Robolectric.buildActivity(FilterChoiceActivity.class, choice).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < chooser.adapter.getItemCount(); i++) {
            if (chooser.adapter.filters.get(i).getName().equals("segnalazione"))
                ((RecyclerView) chooser.filtersView).findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        chooser.findViewById(R.id.filter_choice_apply).performClick();
        ShadowActivity result = shadowOf(chooser);
        shadowOf(activity).receiveResult(choice, result.getResultCode(), result.getResultIntent());

        ApiServerRule.await(() -> list.getItemCount() == 1);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals("Buca pericolosa in via Roma", list.items.get(0).getTitle());
    }
}
