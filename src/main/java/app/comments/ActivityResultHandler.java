/*
 * Handles an activity result for one of two owners, picked by requestType. A value of 0 treats the
 * owner as a ScrollContentAndCommentsFragment receiving a block-user result, and any other value
 * treats it as a FilteredActivity receiving new filters. Both branches act only on RESULT_OK with
 * a non-null data Intent; otherwise the result is ignored.
 */
package app.comments;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;

import java.util.ArrayList;
import java.util.Objects;

public final class ActivityResultHandler implements ActivityResultCallback {
    /**
     * 0 selects the comments fragment branch and any other value selects the FilteredActivity
     * branch, so the owner must match or the cast fails.
     */
    public final int requestType;
    public final Object owner;

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object activityResult) {
        Intent data;
        Intent data2;
        switch (this.requestType) {
            case 0:
                ScrollContentAndCommentsFragment scrollContentAndCommentsFragment = (ScrollContentAndCommentsFragment) this.owner;
                ActivityResult activityResult2 = (ActivityResult) activityResult;
                // A null owner throws NullPointerException here, before any field is touched.
                Objects.requireNonNull(scrollContentAndCommentsFragment);
                // Cancelled results, or results without data, change
                // nothing.
                if (activityResult2.getResultCode() == Activity.RESULT_OK && (data2 = activityResult2.getData()) != null) {
                    // A missing flag reads as false and a missing author id as null; the null id
                    // is still stored and passed to onBlockComment.
                    boolean booleanExtra = data2.getBooleanExtra("BLOCK_USER_REQUEST", false);
                    String stringExtra = data2.getStringExtra("comment-author-id");
                    scrollContentAndCommentsFragment.commentAuthorId = stringExtra;
                    scrollContentAndCommentsFragment.adapter.onBlockComment(stringExtra, booleanExtra);
                    return;
                }
                return;
            default:
                FilteredActivity filteredActivity = (FilteredActivity) this.owner;
                ActivityResult activityResult3 = (ActivityResult) activityResult;
                Objects.requireNonNull(filteredActivity);
                if (activityResult3.getResultCode() == Activity.RESULT_OK && (data = activityResult3.getData()) != null) {
                    // The setters run before filter and typeFilters are read back below, so the
                    // content fragment receives whatever the setters stored.
                    filteredActivity.setFilter(FilterChoiceActivity.getResult(data));
                    filteredActivity.setTypeFilters(FilterChoiceActivity.getTypeResult(data));
                    FilteredActivity.FilteredContentFragment filteredContentFragment = filteredActivity.contentFragment;
                    // Without a content fragment only the filters are stored, and the query reset
                    // and reload are skipped.
                    if (filteredContentFragment != null) {
                        // The query is emptied in the activity, in the toolbar's search field and
                        // in the fragment, so the reload below runs with the new filters and no
                        // text query.
                        filteredActivity.query = "";
                        filteredActivity.toolbar.setSearchValue("", (EditText) filteredActivity.findViewById(R.id.search_edit));
                        FilteredActivity.FilteredContentFragment filteredContentFragment2 = filteredActivity.contentFragment;
                        Filter filter = filteredActivity.filter;
                        ArrayList<Filter> arrayList = filteredActivity.typeFilters;
                        filteredContentFragment2.filter = filter;
                        filteredContentFragment2.typeFilters = arrayList;
                        filteredContentFragment2.query = "";
                        // Called after filter, typeFilters and query are assigned, so the first
                        // page is requested with all three updated.
                        filteredContentFragment2.requestFirstPage();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public ActivityResultHandler(Object obj, int requestType) {
        this.requestType = requestType;
        this.owner = obj;
    }
}
