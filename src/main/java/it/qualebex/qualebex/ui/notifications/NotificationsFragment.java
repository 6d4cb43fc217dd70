/*
 * Shows the signed-in user's notifications in a list that grows by LIMIT-sized pages as the user
 * scrolls. onResume clears the unread count and then reloads page 1, or empties the list when the
 * user is signed out. load's callback replaces or appends items and updates page, hasMore and
 * isLoading, which the scroll listener reads before asking for the next page. updateMessage runs
 * after every outcome so the empty or signed-out text matches the list.
 */
package it.qualebex.qualebex.ui.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import app.listeners2.NewsFormClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.feed.LoadMoreListener;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The notifications tab: the signed-in user's notifications, newest first, paged as the list
 * reaches its end. Opening it marks the notifications read.
 */
public class NotificationsFragment extends CoreFragment {

    /**
     * The page size sent to the server, and also the test for the last page.
     */
    public static final int LIMIT = 20;

    public NotificationsCtrl notificationsCtrl;
    public QualeBexSession session;
    public NotificationsAdapter adapter;
    public RecyclerView recyclerView;
    public TextView messageView;
    /**
     * True from the start of a request until it succeeds or fails; it keeps the scroll listener
     * from asking for a page twice.
     */
    public boolean isLoading;
    /**
     * Stays false until a page comes back full, so no later page is asked for before then.
     */
    public boolean hasMore;
    /**
     * The last page loaded; 0 before any load.
     */
    public int page;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationsCtrl = new NotificationsCtrl(this);
        session = QualeBexSession.getInstance(requireContext());
        adapter = new NotificationsAdapter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        recyclerView = view.findViewById(R.id.notifications_recycler);
        messageView = view.findViewById(R.id.notifications_message);
        view.findViewById(R.id.notifications_settings).setOnClickListener(new NewsFormClickListener(this, 3));
        recyclerView.setAdapter(adapter);
        // Asks for page + 1 only when no request is running and the last page was full.
        recyclerView.addOnScrollListener(new LoadMoreListener(() -> {
            if (!isLoading && hasMore) load(page + 1);
        }));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, before the reload, whether or not the user is signed in.
        notificationsCtrl.resetUnreadNotifications();
        if (session.isLoggedIn()) {
            // Always starts from page 1, so returning to the tab replaces the list with the newest
            // notifications.
            load(1);
        } else {
            adapter.items.clear();
            adapter.notifyDataSetChanged();
        }
        updateMessage();
    }

    /**
     * Page 1 replaces the list, a later page is appended; a page shorter than LIMIT is the last.
     */
    public void load(final int page) {
        isLoading = true;
        ((APICtrl) notificationsCtrl.rest).getNotifications(page, LIMIT, notificationsCtrl.getToken(), new CoreResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                if (!response.optBoolean("success")) {
                    onFailure(response.optString("description"));
                    return;
                }
                JSONArray objects = response.getJSONArray("objects");
                // Clearing only after a successful reply keeps the old rows on screen while page 1
                // reloads, and keeps them if the reload fails.
                if (page == 1) adapter.items.clear();
                for (int i = 0; i < objects.length(); i++) {
                    adapter.items.add(new Notification(objects.getJSONObject(i)));
                }
                NotificationsFragment.this.page = page;
                // With LIMIT 20, a page of 20 allows another request and a page of 7 ends paging;
                // a last page of exactly 20 leaves hasMore true, so one more page is requested.
                hasMore = objects.length() == LIMIT;
                isLoading = false;
                adapter.notifyDataSetChanged();
                updateMessage();
            }

            @Override
            public void onError(VolleyError error) {
                // A network error carries no server text, so null selects the generic loading
                // message.
                onFailure(null);
            }
        });
    }

    /**
     * A null error is a failed request, told as the loading error.
     */
    private void onFailure(@Nullable String error) {
        isLoading = false;
        // The reply can arrive after the fragment is detached; then no toast is shown, but
        // isLoading is still reset.
        if (getContext() != null) {
            Toast.makeText(getContext(), error != null ? error : getString(R.string.error_loading), Toast.LENGTH_LONG).show();
        }
        updateMessage();
    }

    public void updateMessage() {
        messageView.setText(session.isLoggedIn() ? R.string.notifications_empty : R.string.notifications_signed_out);
        // Shown only for an empty list with no request running, so it does not flash while the
        // first page loads.
        messageView.setVisibility(adapter.items.isEmpty() && !isLoading ? View.VISIBLE : View.GONE);
    }
}
