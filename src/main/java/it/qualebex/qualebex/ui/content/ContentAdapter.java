/*
 * Loads the contents related to one content through APICtrl.getRelated and lists their titles, one
 * TextView per row. Two flags decide what shows: expanded lifts the COLLAPSED cap, and failed adds
 * a retry footer. getShownCount and hasFooter combine the flags, and both getItemCount and
 * onBindViewHolder rely on them, so the count and the binding agree on where the footer sits.
 */
package it.qualebex.qualebex.ui.content;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.ContentActionDispatcher;
import app.listeners2.NavigationClickListener2;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The contents related to a content (same channel), under it: the first COLLAPSED of them, then a
 * footer that shows the others (onActionClick) or, when loading failed, tries again (handleClick).
 * A tap on a content opens it.
 */
public class ContentAdapter extends RecyclerView.Adapter<ItemHolder> {

    public static final int COLLAPSED = 3;
    /**
     * Passed as PARAM_FROM when a related content is opened.
     */
    public static final int FROM_RELATED = 0;

    public final APICtrl api;
    public final String baseUrl;
    public final String id;
    public final List<ContentDetails> contents = new ArrayList<>();
    /**
     * Set only by onActionClick and never reset here, so once expanded the list stays full across
     * reloads.
     */
    public boolean expanded;
    public boolean failed;

    public ContentAdapter(APICtrl api, String baseUrl, String id) {
        this.api = api;
        this.baseUrl = baseUrl;
        this.id = id;
    }

    public void load() {
        api.getRelated(baseUrl, id, new CoreDefaultErrorResponseListener<JSONObject>(null) {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                JSONArray objects = response.getJSONArray("objects");
                // Cleared just before refilling, so a retried load replaces the list rather than
                // appending to it.
                contents.clear();
                for (int i = 0; i < objects.length(); i++) {
                    contents.add(new ContentDetails(objects.getJSONObject(i).getString("id"), objects.getJSONObject(i)));
                }
                failed = false;
                notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                // contents is not cleared on error, so earlier results stay shown and the footer
                // turns into the retry row.
                failed = true;
                notifyDataSetChanged();
            }
        });
    }

    public void handleClick() {
        // Only a failed adapter reloads; a tap while the load succeeded does nothing.
        if (failed) load();
    }

    public void onActionClick() {
        expanded = true;
        notifyDataSetChanged();
    }

    public int getShownCount() {
        // E.g. with 5 contents, collapsed shows 3 and expanded shows 5; with 2 contents, both show
        // 2.
        return expanded ? contents.size() : Math.min(COLLAPSED, contents.size());
    }

    public boolean hasFooter() {
        // E.g. 5 contents collapsed give 3 rows plus the footer, 4 items; expanded gives 5 and no
        // footer; failed with no contents gives 0 plus the footer, 1 item.
        return failed || getShownCount() < contents.size();
    }

    @Override
    public int getItemCount() {
        return getShownCount() + (hasFooter() ? 1 : 0);
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Items and footer share one layout, whose root onBindViewHolder casts to TextView.
        return new ItemHolder(parent, R.layout.item_scroll_text);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        TextView text = (TextView) holder.itemView;
        // A position past the shown contents can only be the footer, since getItemCount adds at
        // most one row.
        if (position < getShownCount()) {
            ContentDetails content = contents.get(position);
            text.setText(content.getTitle());
            text.setOnClickListener(v -> ContentActivity.openUrl(content.getSourceUrl(), FROM_RELATED, v.getContext()));
        } else {
            text.setText(failed ? R.string.content_related_retry : R.string.content_related_more);
            // Like the text, the listener is picked by failed; it is replaced on each bind because
            // holders are reused.
            text.setOnClickListener(failed ? new NavigationClickListener2(this, 1) : new ContentActionDispatcher(this, 3));
        }
    }
}
