package it.qualebex.qualebex.ui.filtered.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.scroll.EventInfoHolder;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The events of a range of days (PARAM_RANGE: "today", "week", "month" or "all"), page after page
 * as the list reaches its end; a tap opens the event.
 */
public class EventsActivity extends CoreActivity {

    public static final String PARAM_RANGE = "events.range";
    public static final int FROM_EVENTS = 0;

    public UICtrl ctrl;
    public String range;
    public final List<ContentDetails> events = new ArrayList<>();
    public int page;
    public int pages = 1;
    public boolean loading;
    public RecyclerView.Adapter<ItemHolder> adapter;

    public static void open(Context context, String range) {
        context.startActivity(new Intent(context, EventsActivity.class).putExtra(PARAM_RANGE, range));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        CNToolbar.build(this).showBack().setTitle(R.string.events_title);
        ctrl = new UICtrl(this);
        range = getIntent().getStringExtra(PARAM_RANGE);
        adapter = new RecyclerView.Adapter<ItemHolder>() {
            @NonNull
            @Override
            public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ItemHolder(parent, R.layout.item_scroll_text);
            }

            @Override
            public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
                ContentDetails event = events.get(position);
                String when = new EventInfoHolder.EventInfoItem(EventInfoHolder.EventInfoItem.TYPE_WHEN, event.getEventInfo()).getText();
                ((TextView) holder.itemView).setText(event.getTitle() + "\n" + when.trim());
                holder.itemView.setOnClickListener(v -> ContentActivity.openUrl(event.getSourceUrl(), FROM_EVENTS, v.getContext()));
                if (position == events.size() - 1) loadPage();
            }

            @Override
            public int getItemCount() {
                return events.size();
            }
        };
        RecyclerView list = findViewById(R.id.events_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        loadPage();
    }

    /**
     * The next page, if there is one and none is loading.
     */
    public void loadPage() {
        if (loading || page >= pages) return;
        loading = true;
        ((APICtrl) ctrl.rest).getEvents(page + 1, range, Collections.emptyList(), false, new CoreDefaultErrorResponseListener<JSONObject>(null) {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                JSONArray objects = response.getJSONArray("objects");
                for (int i = 0; i < objects.length(); i++) {
                    events.add(new ContentDetails(objects.getJSONObject(i).getString("id"), objects.getJSONObject(i)));
                }
                page = response.optInt("page", page + 1);
                pages = response.optInt("pages", page);
                loading = false;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                loading = false;
                Toast.makeText(EventsActivity.this, R.string.error_loading, Toast.LENGTH_LONG).show();
            }
        });
    }
}
