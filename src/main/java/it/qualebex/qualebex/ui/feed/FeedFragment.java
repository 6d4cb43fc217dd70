package it.qualebex.qualebex.ui.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners2.ContentActionDispatcher;
import app.listeners2.NavigationClickListener;
import app.listeners2.ToolbarClickListener2;

import callbacks.SubscriptionNewsCallback;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.CoreFragment;

import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * The feed tab: news of what the signed-in user follows, pulled to refresh and paged as the list
 * reaches its end. Signed out, it shows a message and a sign-in button instead; signed in with an
 * empty feed, a message and a button to choose what to follow. A tap on the message acts as the
 * button.
 */
public class FeedFragment extends CoreFragment implements SwipeRefreshLayout.OnRefreshListener, FeedAdapter.OnFeedClickListener {

    /** The entries\' menu (follow, hide, block, report, delete). */
    public FeedDialogViewCtrl menu;

    /**
     * The host of the feed, which offers the new-content menu.
     */
    public interface FeedListener {
        void onAddContentMenu();
    }

    /**
     * Set where the user edits what he follows; the feed reloads when it is next shown.
     */
    public static boolean isFromSettings;

    public FeedCtrl feedCtrl;
    public QualeBexSession userCtrl;
    public FeedAdapter adapter;
    public FeedListener feedListener;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public TextView messageView;
    public TextView actionView;
    /** Publishing a post, for a signed-in user. */
    public View addView;
    /** The sort order of the feed; null for the server's own. */
    public SubscriptionOption subscriptionOption;
    public boolean isRefreshing;
    public boolean isLoading;
    public boolean hasMore;
    /** The reload under way follows a change of the follows. */
    public boolean fromSettings;
    public int page;

    public static void setIsFromSettings(boolean fromSettings) {
        isFromSettings = fromSettings;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FeedListener) feedListener = (FeedListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedCtrl = new FeedCtrl(this);
        userCtrl = QualeBexSession.getInstance(requireContext());
        adapter = new FeedAdapter(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        swipeRefreshLayout = view.findViewById(R.id.feed_refresh);
        recyclerView = view.findViewById(R.id.feed_recycler);
        messageView = view.findViewById(R.id.feed_message);
        actionView = view.findViewById(R.id.feed_action);
        addView = view.findViewById(R.id.feed_add);
        addView.setOnClickListener(new ContentActionDispatcher(this, 5));
        swipeRefreshLayout.setOnRefreshListener(this);
        messageView.setOnClickListener(new ToolbarClickListener2(this, 6));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreListener(this::loadMore));
        menu = new FeedDialogViewCtrl(requireActivity(), this, view.findViewById(R.id.feed_sheet), recyclerView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userCtrl.isLoggedIn()) checkWizard();
        if (!userCtrl.isLoggedIn()) {
            adapter.items.clear();
            adapter.notifyDataSetChanged();
        } else if (isFromSettings || adapter.items.isEmpty()) {
            fromSettings = isFromSettings;
            isFromSettings = false;
            onRefresh();
        }
        updateMessage();
    }

    @Override
    public void onRefresh() {
        if (isRefreshing || isLoading || !userCtrl.isLoggedIn()) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        isRefreshing = true;
        load(1);
    }

    public void loadMore() {
        if (isRefreshing || isLoading || !hasMore) return;
        isLoading = true;
        load(page + 1);
    }

    private void load(int page) {
        swipeRefreshLayout.setRefreshing(true);
        feedCtrl.getSubscriptionNews(page, subscriptionOption != null ? subscriptionOption.getName() : "", new SubscriptionNewsCallback(this));
    }

    /**
     * A signed-in user who has not completed the follow wizard yet (subscription/welcome) is sent
     * to it.
     */
    public void checkWizard() {
        ((APICtrl) feedCtrl.rest).getSubscriptionWelcome(feedCtrl.getToken(), new CoreDefaultErrorResponseListener<JSONObject>(null) {
            @Override
            public void onSuccess(JSONObject reply) {
                JSONObject welcome = reply.optJSONObject("response");
                if (welcome != null && !welcome.optBoolean("wizard_completed", true) && getContext() != null) {
                    FeedWizardActivity.start(getContext());
                }
            }

            @Override
            public void onError(String error) {
                // without the answer the wizard is offered on the next visit
            }
        });
    }

    /**
     * Signed out: the sign-in message and button. Signed in: a note and the follows' editor while the
     * feed is empty.
     */
    public void updateMessage() {
        boolean loggedIn = userCtrl.isLoggedIn();
        messageView.setText(loggedIn ? R.string.feed_empty : R.string.feed_signed_out);
        messageView.setVisibility(!loggedIn || adapter.items.isEmpty() && !isRefreshing ? View.VISIBLE : View.GONE);
        actionView.setVisibility(messageView.getVisibility());
        addView.setVisibility(loggedIn && feedListener != null ? View.VISIBLE : View.GONE);
        actionView.setText(loggedIn ? R.string.feed_edit_follows : R.string.sign_in_dialog_confirm);
        actionView.setOnClickListener(loggedIn ? new NavigationClickListener(this, 3) : v -> SignActivity.openSign(requireContext(), false, true));
    }

    @Override
    public void onShowContent(FeedModel.FeedAction action, String model, String domain, String id, String feedId) {
        ContentActivity.openUrl(ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(domain), id), 0, getContext());
    }

    @Override
    public void onShowProfile(String userId) {
        PublicProfileActivity.startActivity(requireContext(), userId);
    }

    /**
     * The comments of the content, from the comment the entry is about, under the content's title.
     */
    @Override
    public void onShowComment(FeedModel.FeedAction action, String model, String domain, String id, String commentId) {
        String title = "";
        for (FeedModel item : adapter.items) {
            if (item.getContentId().getId().equals(id)) title = Jsoup.parse(item.getTitle()).wholeText();
        }
        ContentNotificationActivity.start(requireContext(), title, id, commentId, R.string.comments,
                ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(domain), id));
    }

    @Override
    public void onTopMenuClick(FeedModel.FeedAction action, ContentId contentId) {
        menu.showDeleteUser = isOwnPost(contentId.getId());
        menu.show(action, contentId);
    }

    /**
     * Whether an entry is about the signed-in user's own post with this id, which its menu offers
     * to delete.
     */
    public boolean isOwnPost(String id) {
        for (FeedModel item : adapter.items) {
            FeedModel.FeedObject post = item.getObject();
            if (post != null && post.getId().equals(id) && post.getUser() != null
                    && post.getUser().getId().equals(userCtrl.getUser().getId())) return true;
        }
        return false;
    }

    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Drops the entries about the content with this id, which was deleted.
     */
    public void onFeedItemRemove(String id) {
        for (int i = adapter.items.size() - 1; i >= 0; i--) {
            FeedModel item = adapter.items.get(i);
            if (item.getContentId().getId().equals(id)) {
                adapter.items.remove(i);
                adapter.notifyItemRemoved(i);
            }
        }
    }
}
