package it.qualebex.qualebex.ui.filtered.content;

import android.content.Context;

import it.qualebex.qualebex.ui.filtered.FilteredActivity;

/**
 * The news that match a search: FilteredActivity's contents, opened with the query.
 */
public class SearchContentsActivity {

    public static void start(String query, Context context) {
        FilteredActivity.start(context, FilteredActivity.CONTENTS, query);
    }
}
