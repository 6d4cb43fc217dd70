/*
 * Lets the user pick one filter of the first group and any number of type filters, then hands both
 * back to FilteredActivity. Filters cross the Intent as JSON strings that hold only name and
 * title: toJson writes them and fromJson reads them back, so the caller and this screen share one
 * encoding. onCreate rebuilds the lists, puts an "all" chip first among the types and shows the
 * current choices. Radio taps only move selection and chip taps go through onFilterTypeClick.
 * Nothing is returned until apply writes the result and finishes.
 */
package it.qualebex.qualebex.ui.filtered;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.FormActionDispatcher;
import app.listeners2.SwitchClickListener2;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.activities.ErrorOrRefreshRunnable;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersAdapter;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The filters of a FilteredActivity: one choice of its first group (sort order, range, theater)
 * and any of its types, where "all" (defaultFilter) stands for none. Apply returns them
 * (getResult, getTypeResult); the close icon cancels.
 */
public class FilterChoiceActivity extends CoreActivity implements FiltersAdapter.OnFilterClickListener, FiltersTypeAdapter.OnFilterTypeClickListener
{
    public static final int REQUEST_CODE = 1031;
    /**
     * Extra keys: the PARAM_ keys carry the launch data and the RESULT_ keys carry the reply read
     * by getResult and getTypeResult.
     */
    static final String PARAM_GROUP = "filters.group", PARAM_SELECTION = "filters.selection", PARAM_SOURCE = "filters.source",
            PARAM_OPTIONS = "filters.options", PARAM_SELECTED = "filters.selected",
            RESULT_FILTER = "filters.result", RESULT_TYPES = "filters.result.types";

    /**
     * The first group as received. selection indexes into it and is what apply returns.
     */
    public ArrayList<Filter> group;
    public int selection;
    /**
     * The "all" chip. Chips are compared by name, so it stands for no type filter and apply never
     * returns it.
     */
    public Filter defaultFilter;
    /**
     * Never empty once onCreate or onFilterTypeClick has run, because an empty list is replaced by
     * defaultFilter.
     */
    public ArrayList<Filter> selectedFilters;
    public FiltersTypeAdapter adapter;
    public View filtersView;

    /**
     * Opens the choice for activity, whose result reaches its filterLauncher: filtersGroup with
     * selection checked, the types options with the activity's typeFilters selected.
     */
    public static void start(ArrayList<Filter> filtersGroup, int selection, String source, FilteredActivity activity, ArrayList<Filter> options)
    {
        // Only name and title are sent. The current type filters come from the activity, so the
        // screen opens with them selected.
        Intent intent = new Intent(activity, FilterChoiceActivity.class)
                .putStringArrayListExtra(PARAM_GROUP, toJson(filtersGroup))
                .putExtra(PARAM_SELECTION, selection)
                .putExtra(PARAM_SOURCE, source)
                .putStringArrayListExtra(PARAM_OPTIONS, toJson(options))
                .putStringArrayListExtra(PARAM_SELECTED, toJson(activity.typeFilters));
        // The launcher is registered by FilteredActivity, which handles the result.
        activity.filterLauncher.launch(intent);
    }

    /**
     * The chosen filter of the first group, null when the group was empty.
     */
    @Nullable
    public static Filter getResult(Intent data)
    {
        String json = data.getStringExtra(RESULT_FILTER);
        // apply leaves RESULT_FILTER out when the group was empty, so its absence yields null.
        return json != null ? fromJson(json) : null;
    }

    /**
     * The chosen types, empty for "all".
     */
    public static ArrayList<Filter> getTypeResult(Intent data)
    {
        // apply always writes RESULT_TYPES, with "all" already removed.
        return fromJson(data.getStringArrayListExtra(RESULT_TYPES));
    }

    /**
     * Builds a Filter from name and title alone. The checked JSONException is rewrapped as
     * IllegalArgumentException so callers need no try block.
     */
    public static Filter filter(String name, String title)
    {
        try {
            return new Filter(new JSONObject().put("name", name).put("title", title));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static ArrayList<String> toJson(List<Filter> filters)
    {
        ArrayList<String> json = new ArrayList<>();
        // Order is kept, so positions and the selection index still match after the round trip.
        for (Filter f : filters) json.add(toJson(f));
        return json;
    }

    static String toJson(Filter filter)
    {
        try {
            return new JSONObject().put("name", filter.getName()).put("title", filter.getTitle()).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static ArrayList<Filter> fromJson(List<String> json)
    {
        ArrayList<Filter> filters = new ArrayList<>();
        for (String s : json) filters.add(fromJson(s));
        return filters;
    }

    static Filter fromJson(String json)
    {
        try {
            // A string that is not valid JSON fails here as IllegalArgumentException.
            return new Filter(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_choice);
        CNToolbar.build(this).showBack().setTitle(R.string.filters).setOnIconClickListener(new FormActionDispatcher(this, 4));

        Intent intent = getIntent();
        group = fromJson(intent.getStringArrayListExtra(PARAM_GROUP));
        // Falls back to the first choice when the extra is missing.
        selection = intent.getIntExtra(PARAM_SELECTION, 0);
        ((TextView) findViewById(R.id.filter_choice_group_title)).setText(FilteredActivity.groupTitle(intent.getStringExtra(PARAM_SOURCE)));
        RecyclerView groupView = findViewById(R.id.filter_choice_group);
        groupView.setLayoutManager(new LinearLayoutManager(this));
        groupView.setAdapter(new FiltersAdapter(group, selection, this));

        // Created here rather than received, so its title follows the current locale and it is
        // always the first chip.
        defaultFilter = filter("", getString(R.string.filters_all));
        ArrayList<Filter> types = new ArrayList<>();
        types.add(defaultFilter);
        types.addAll(fromJson(intent.getStringArrayListExtra(PARAM_OPTIONS)));
        selectedFilters = fromJson(intent.getStringArrayListExtra(PARAM_SELECTED));
        // No type filters means "all", which is shown as that chip selected.
        if (selectedFilters.isEmpty()) selectedFilters.add(defaultFilter);
        adapter = new FiltersTypeAdapter(types, this);
        // setSelected copies the list into the adapter, so each later change to selectedFilters
        // must be passed in again.
        adapter.setSelected(selectedFilters);
        filtersView = findViewById(R.id.filter_choice_types);
        ((RecyclerView) filtersView).setLayoutManager(new GridLayoutManager(this, 3));
        ((RecyclerView) filtersView).setAdapter(adapter);

        findViewById(R.id.filter_choice_reset).setOnClickListener(new SwitchClickListener2(this, 7));
        findViewById(R.id.filter_choice_apply).setOnClickListener(v -> apply());
    }

    @Override
    public void onFilterClick(int position)
    {
        // The choice is only remembered here; it takes effect when apply returns it.
        selection = position;
    }

    /**
     * "All" clears the other types and a type clears "all"; the last type unselected leaves "all".
     */
    @Override
    public void onFilterTypeClick(Filter filter)
    {
        if (filter.getName().equals(defaultFilter.getName())) {
            selectedFilters.clear();
        } else {
            selectedFilters.removeIf(f -> f.getName().equals(defaultFilter.getName()));
            // removeIf reports whether the type was already selected, which makes the tap a
            // toggle. Example: with [all] selected, tapping X removes all and adds X, giving [X].
            // Tapping X again removes it, the list is empty and becomes [all].
            if (!selectedFilters.removeIf(f -> f.getName().equals(filter.getName()))) selectedFilters.add(filter);
        }
        if (selectedFilters.isEmpty()) selectedFilters.add(defaultFilter);
        // Pushes the new selection into the adapter's own copy.
        adapter.setSelected(selectedFilters);
        runOnUiThread(new ErrorOrRefreshRunnable(this, 1));
    }

    public void apply()
    {
        // Copied so that dropping "all" for the result does not change the list on screen.
        ArrayList<Filter> types = new ArrayList<>(selectedFilters);
        types.removeIf(f -> f.getName().equals(defaultFilter.getName()));
        Intent data = new Intent().putStringArrayListExtra(RESULT_TYPES, toJson(types));
        // Guards the empty group, where get(selection) would throw.
        if (!group.isEmpty()) data.putExtra(RESULT_FILTER, toJson(group.get(selection)));
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
