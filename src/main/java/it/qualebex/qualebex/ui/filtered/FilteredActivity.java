/*
 * Hosts one list, either news search results, events or films, chosen by the source extra, and
 * keeps the filter state that shapes its requests. onCreate sets up the toolbar (with a search box
 * for CONTENTS) and turns the start extra into the query or an initial filter. It then creates or
 * reuses the list fragment, copies query and filter into it, and asks the server for the available
 * filters. loadFilters builds the first group from fixed entries plus any "theater" options and
 * collects all other options as types, so filtersGroup is non-null only after that reply.
 * FilteredContentFragment reads the activity's api and its own filter fields on each page request
 * and maps the reply into the adapter that matches the source.
 */
package it.qualebex.qualebex.ui.filtered;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.comments.ActivityResultHandler;
import app.listeners2.ToolbarClickListener;
import app.listeners2.UserListActionDispatcher;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.content.ItemsAdapter;
import it.qualebex.qualebex.ui.core.RecyclerFragment;
import it.qualebex.qualebex.ui.filtered.events.EventsAdapter;
import it.qualebex.qualebex.ui.filtered.films.FilmsAdapter;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list narrowed by filters: the news found by a search (CONTENTS), the events (EVENTS) or the
 * films (FILMS). The first group of filters (sort order, range of days, theater) takes one choice,
 * the types any; the filters action opens FilterChoiceActivity once the server's filters have
 * come, and its result reloads the list.
 */
public class FilteredActivity extends CoreActivity
{
    public static final String PARAM_SOURCE = "filtered.source", PARAM_START = "filtered.start";
    /**
     * These are the source values. Every branch below treats any other value, including null, as
     * films.
     */
    public static final String CONTENTS = "contents", EVENTS = "events", FILMS = "films";

    public String source;
    /**
     * Shared with the fragment, which reaches it through requireActivity().
     */
    public APICtrl api;
    public CNToolbar toolbar;
    /**
     * Used by FilterChoiceActivity.start to launch the choice screen.
     */
    public ActivityResultLauncher<Intent> filterLauncher;
    public FilteredContentFragment contentFragment;
    /**
     * The first group's choices, null until the server's filters have come; selection is the chosen one.
     */
    public ArrayList<Filter> filtersGroup;
    /**
     * The index into filtersGroup, set by setFilter from the filter's name. It stays 0 when no
     * filter or no matching name is given.
     */
    public int selection;
    /**
     * The types one can choose.
     */
    public ArrayList<Filter> options = new ArrayList<>();
    /**
     * The chosen first-group filter, copied into the fragment in onCreate.
     */
    public Filter filter;
    /**
     * Sent to FilterChoiceActivity as the types to show selected.
     */
    public ArrayList<Filter> typeFilters = new ArrayList<>();
    /**
     * Saved across recreation under PARAM_START.
     */
    public String query = "";

    public static void start(Context context, String source)
    {
        start(context, source, null);
    }

    /**
     * Opens with a search's text (CONTENTS) or the events' range of days (EVENTS).
     */
    public static void start(Context context, String source, @Nullable String start)
    {
        // start may be null. The extra then holds null and reads back as null.
        context.startActivity(new Intent(context, FilteredActivity.class).putExtra(PARAM_SOURCE, source).putExtra(PARAM_START, start));
    }

    /**
     * The heading of the first group of filters.
     */
    public static int groupTitle(String source)
    {
        // Any source other than CONTENTS and EVENTS gets the theater heading.
        return CONTENTS.equals(source) ? R.string.filters_sort : EVENTS.equals(source) ? R.string.filters_when : R.string.filters_theater;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtered);
        source = getIntent().getStringExtra(PARAM_SOURCE);
        api = new APICtrl(this);
        // Registered in onCreate because a result launcher must be registered before the activity
        // is started.
        filterLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 1));
        toolbar = CNToolbar.build(this).showBack()
                .setTitle(CONTENTS.equals(source) ? R.string.filters_search : EVENTS.equals(source) ? R.string.events_title : R.string.films_title)
                .setActionText(R.string.filters).setAction(new UserListActionDispatcher(this, 3))
                .setOnIconClickListener(new ToolbarClickListener(this, 4));
        if (CONTENTS.equals(source)) {
            toolbar.enableSearch(R.string.filters_search).setOnSearchListener(new CNToolbar.OnSearchListener() {
                @Override
                public void onSubmit(String text) {
                    // The query is kept in two places: the activity's copy is what
                    // onSaveInstanceState saves, and the fragment's copy is what getPage sends.
                    query = text;
                    contentFragment.query = text;
                    // Page 0 clears the old results in the success handler.
                    contentFragment.requestFirstPage();
                }
            });
        }
        String start = getIntent().getStringExtra(PARAM_START);
        // For CONTENTS, a saved query, which may have been edited since launch, wins over the
        // launch extra. Other sources ignore the saved value because it holds the query, not a
        // range.
        if (savedInstanceState != null && CONTENTS.equals(source)) start = savedInstanceState.getString(PARAM_START, start);
        if (start != null && CONTENTS.equals(source)) {
            query = start;
            toolbar.setSearchValue(start);
        } else if (start != null) {
            // Name and title are both the start value, for example "week". Once the filters
            // arrive, setFilter matches that name and sets selection to 2 in [all, today, week,
            // month].
            filter = FilterChoiceActivity.filter(start, start);
        }

        // After recreation the FragmentManager has already restored the fragment, so it is reused
        // instead of added a second time.
        contentFragment = (FilteredContentFragment) getSupportFragmentManager().findFragmentById(R.id.filtered_content);
        if (contentFragment == null) {
            contentFragment = new FilteredContentFragment();
            Bundle args = new Bundle();
            args.putString(PARAM_SOURCE, source);
            contentFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.filtered_content, contentFragment).commit();
        }
        // The public fields of a restored fragment are back at their defaults, so query and filter
        // are copied in on every onCreate.
        contentFragment.query = query;
        contentFragment.filter = filter;
        loadFilters();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString(PARAM_START, query);
    }

    /**
     * The server's filters {response: [{name, title, options: [{value, title}]}]}: a "theater"
     * group is the films' first group, any other gives the types; news are sorted by date or
     * popularity, events taken from a range of days.
     */
    public void loadFilters()
    {
        CoreDefaultErrorResponseListener<JSONObject> listener = new CoreDefaultErrorResponseListener<JSONObject>(null) {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                ArrayList<Filter> group = new ArrayList<>();
                if (CONTENTS.equals(source)) {
                    group.add(FilterChoiceActivity.filter("date", getString(R.string.filters_sort_date)));
                    group.add(FilterChoiceActivity.filter("popular", getString(R.string.filters_sort_popular)));
                } else if (EVENTS.equals(source)) {
                    group.add(FilterChoiceActivity.filter("all", getString(R.string.filters_range_all)));
                    group.add(FilterChoiceActivity.filter("today", getString(R.string.filters_range_today)));
                    group.add(FilterChoiceActivity.filter("week", getString(R.string.filters_range_week)));
                    group.add(FilterChoiceActivity.filter("month", getString(R.string.filters_range_month)));
                } else {
                    // Films start with an empty-named "all" entry, which getPage turns into no
                    // filter.
                    group.add(FilterChoiceActivity.filter("", getString(R.string.filters_all)));
                }
                JSONArray groups = response.getJSONArray("response");
                for (int i = 0; i < groups.length(); i++) {
                    JSONArray values = groups.getJSONObject(i).getJSONArray("options");
                    // Only a group named "theater" extends the radio group, and the options of
                    // every other group go into the types. Example for films: [{name: theater,
                    // options: [A, B]}, {name: genre, options: [C]}] gives group [all, A, B] and
                    // options [C].
                    List<Filter> target = "theater".equals(groups.getJSONObject(i).optString("name")) ? group : options;
                    for (int j = 0; j < values.length(); j++) {
                        target.add(FilterChoiceActivity.filter(values.getJSONObject(j).getString("value"), values.getJSONObject(j).getString("title")));
                    }
                }
                // Set only now, so the choice screen has a group to show. setFilter then maps the
                // start filter to its index.
                filtersGroup = group;
                setFilter(filter);
            }

            @Override
            public void onError(String error) {
                // On failure filtersGroup stays null.
                Toast.makeText(FilteredActivity.this, R.string.error_loading, Toast.LENGTH_LONG).show();
            }
        };
        if (CONTENTS.equals(source)) api.getContentsFilters(listener);
        else if (EVENTS.equals(source)) api.getEventsFilters(listener);
        else api.getFilmsFilters(listener);
    }

    public void setFilter(@Nullable Filter filter)
    {
        this.filter = filter;
        // Before the filters arrive, only the filter is stored. The call from loadFilters later
        // sets the index.
        if (filter != null && filtersGroup != null) {
            // The last matching name wins, and no match keeps the previous selection.
            for (int i = 0; i < filtersGroup.size(); i++)
                if (filtersGroup.get(i).getName().equals(filter.getName())) selection = i;
        }
    }

    public void setTypeFilters(ArrayList<Filter> typeFilters)
    {
        this.typeFilters = typeFilters;
    }

    /**
     * The list of the activity's source, page by page, with its filter, types and query.
     */
    public static class FilteredContentFragment extends RecyclerFragment
    {
        /**
         * source is read from the arguments so it survives recreation. The other fields are filled
         * by the activity.
         */
        public String source;
        public Filter filter;
        public ArrayList<Filter> typeFilters = new ArrayList<>();
        public String query = "";
        public RecyclerView.Adapter<?> adapter;

        @Override
        public RecyclerView.Adapter<?> getAdapter()
        {
            // Read from the arguments because a fragment restored by the FragmentManager has no
            // fields set.
            source = requireArguments().getString(PARAM_SOURCE);
            if (CONTENTS.equals(source)) adapter = new ItemsAdapter(() -> { });
            else if (EVENTS.equals(source)) adapter = new EventsAdapter((CoreActivity) requireActivity());
            else adapter = new FilmsAdapter();
            return adapter;
        }

        public void requestFirstPage()
        {
            showProgress();
            getPage(0);
        }

        @Override
        public void getPage(int page)
        {
            // page counts from 0 here and from 1 on the server, hence page + 1 below.
            APICtrl api = ((FilteredActivity) requireActivity()).api;
            List<String> types = new ArrayList<>();
            for (Filter f : typeFilters) types.add(f.getName());
            // A null filter and an empty-named filter both send no filter.
            String name = filter == null || filter.getName().isEmpty() ? null : filter.getName();
            CoreDefaultErrorResponseListener<JSONObject> listener = new CoreDefaultErrorResponseListener<JSONObject>(null) {
                @Override
                public void onSuccess(JSONObject response) throws JSONException {
                    if (adapter instanceof ItemsAdapter) {
                        // Page 0 replaces the list and later pages append to it.
                        if (page == 0) ((ItemsAdapter) adapter).items.clear();
                        ((ItemsAdapter) adapter).addItems(ItemsAdapter.newsItems(response));
                    } else {
                        List<ContentDetails> items = new ArrayList<>();
                        // Events and films come back as "objects", and each one is wrapped
                        // together with its id.
                        JSONArray objects = response.getJSONArray("objects");
                        for (int i = 0; i < objects.length(); i++)
                            items.add(new ContentDetails(objects.getJSONObject(i).getString("id"), objects.getJSONObject(i)));
                        if (adapter instanceof EventsAdapter) {
                            if (page == 0) ((EventsAdapter) adapter).clear();
                            ((EventsAdapter) adapter).addAll(items);
                        } else {
                            if (page == 0) ((FilmsAdapter) adapter).clear();
                            ((FilmsAdapter) adapter).addAll(items);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // When the reply has no "pages" field, page + 1 is passed instead, so page 0
                    // gives 1.
                    onPage(page, response.optInt("pages", page + 1));
                }

                @Override
                public void onError(String error) {
                    onPageError();
                }
            };
            if (CONTENTS.equals(source)) api.searchContents(page + 1, name, types, query, listener);
            else if (EVENTS.equals(source)) api.getEvents(page + 1, name, types, false, listener);
            else api.getFilms(page + 1, name, types, listener);
        }
    }
}
