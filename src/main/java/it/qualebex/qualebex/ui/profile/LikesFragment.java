/*
 * Lists the contents the signed-in user likes and lets the user withdraw a like from a bottom
 * sheet. loadMore fetches the next page, guarded by isLoading and hasMore, and appends each item,
 * wrapped as a LikedItem, to the adapter; both the scroll listener and the first onCreateView go
 * through it. onItemClick reads and clears selectedLike, then for the remove choice asks LikeCtrl
 * to remove the like and drops the row once the server confirms. showMessage keeps the empty or
 * error text visible only while the list has no items.
 */
package it.qualebex.qualebex.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.MultiActionClickListener2;
import app.listeners2.ProfileActionClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.controllers.LikeReplyListener;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.ui.content.ItemsAdapter;
import it.qualebex.qualebex.ui.feed.LoadMoreListener;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;
import it.qualebex.qualebex.ui.likedislike.LikeStatus;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.CoreFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The contents the signed-in user likes, page by page (APICtrl.getLikes). A tap opens a content;
 * its menu takes the like back.
 */
public class LikesFragment extends CoreFragment implements BottomSheetFeedAdapter.OnDialogClickListener {

    /**
     * Rows are appended by the fragment's loadMore and removed by its onItemClick; the adapter
     * itself never changes items.
     */
    public static class LikesAdapter extends RecyclerView.Adapter<LikesAdapter.LikeHolder> {

        /**
         * A liked content as listed.
         */
        public static class LikedItem extends LikeStatus {

            public final BlockItemNews news;

            public LikedItem(BlockItemNews news) {
                super(new ContentId(news));
                this.news = news;
                like = LikeReplyListener.like(id, true);
            }
        }

        public static class LikeHolder extends RecyclerView.ViewHolder {

            public final LikesAdapter adapter;
            public final ImageView image;
            public final TextView title;

            /**
             * Inflates item_like and attaches both click listeners once per holder, not once per
             * bind.
             */
            public LikeHolder(LikesAdapter adapter, ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_like, parent, false));
                this.adapter = adapter;
                image = itemView.findViewById(R.id.like_image);
                title = itemView.findViewById(R.id.like_title);
                itemView.setOnClickListener(new MultiActionClickListener2(this, 6));
                itemView.findViewById(R.id.like_menu).setOnClickListener(new ProfileActionClickListener(this, 7));
            }

            public void bind(LikedItem item) {
                title.setText(item.news.getTitle());
                // Clears the image first, so a recycled row does not keep the previous item's
                // picture while the new one loads or when the new item has none.
                image.setImageDrawable(null);
                if (item.news.getImage() != null) {
                    // Uses the square crop at medium quality.
                    ImageLoader.load(item.news.getImage().getSquare(ContentImage.Quality.MID), image);
                }
            }
        }

        public final LikesFragment fragment;
        public final List<LikedItem> items = new ArrayList<>();

        public LikesAdapter(LikesFragment fragment) {
            this.fragment = fragment;
        }

        @NonNull
        @Override
        public LikeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LikeHolder(this, parent);
        }

        @Override
        public void onBindViewHolder(@NonNull LikeHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * ctrl supplies the REST client and the token for paging; likeCtrl handles the removal.
     */
    public UICtrl ctrl;
    public LikeCtrl likeCtrl;
    public LikesAdapter adapter;
    public TextView messageView;
    public BottomFeedSheetDialog bottomSheetDialog;
    /** the content whose menu is open */
    public LikeStatus selectedLike;
    public boolean isLoading;
    /**
     * Starts true so the first loadMore runs; it becomes false once page reaches the server's page
     * count.
     */
    public boolean hasMore = true;
    /**
     * The number of pages loaded so far; 0 means none, which is how onCreateView knows to load the
     * first page.
     */
    public int page;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctrl = new UICtrl(this);
        likeCtrl = new LikeCtrl(this);
        adapter = new LikesAdapter(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_likes, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.likes_recycler);
        messageView = view.findViewById(R.id.likes_message);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreListener(this::loadMore));
        // The sheet offers two entries, remove the like and cancel; only UNFOLLOW acts in
        // onItemClick.
        bottomSheetDialog = new BottomFeedSheetDialog(view.findViewById(R.id.likes_sheet), this);
        bottomSheetDialog.setData(Arrays.asList(new Feed(getString(R.string.like_remove), Feed.FeedType.UNFOLLOW),
                Feed.cancel(requireActivity())));
        // Loads only on the first view creation; a recreated view reuses the items already in the
        // adapter, which was built in onCreate.
        if (page == 0) loadMore();
        return view;
    }

    public void loadMore() {
        // Blocks a second request while one is running, and any request after the last page.
        if (isLoading || !hasMore) return;
        isLoading = true;
        ((APICtrl) ctrl.rest).getLikes(page + 1, ctrl.getToken(), new CoreDefaultErrorResponseListener<JSONObject>(null) {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                isLoading = false;
                page++;
                // With "pages" set to 3, loads 1 and 2 leave hasMore true and load 3 sets it
                // false; a missing "pages" reads as 0, so paging stops after the first page.
                hasMore = page < response.optInt("pages");
                for (BlockItemNews news : ItemsAdapter.newsItems(response)) {
                    adapter.items.add(new LikesAdapter.LikedItem(news));
                }
                adapter.notifyDataSetChanged();
                // Passes the empty text, which shows only if the list is still empty after this
                // reply.
                showMessage(R.string.likes_empty);
            }

            @Override
            public void onError(String error) {
                isLoading = false;
                // page was not advanced, so resetting isLoading lets a later scroll retry the same
                // page.
                showMessage(R.string.error_loading);
            }
        });
    }

    /**
     * The message shows only while the list is empty.
     */
    public void showMessage(int message) {
        // messageView is null until onCreateView has run.
        if (messageView == null) return;
        messageView.setText(message);
        messageView.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(Feed.FeedType type) {
        LikeStatus like = selectedLike;
        // Cleared before acting, so each sheet choice applies to the selected content at most
        // once, whatever the choice.
        selectedLike = null;
        if (type != Feed.FeedType.UNFOLLOW || like == null) return;
        likeCtrl.removeLike(like.getLike(), new CoreController.ParsedResponse<Like>() {
            @Override
            public void onSuccess(Like removed) {
                // The position is looked up when the reply arrives, not saved beforehand, because
                // rows may have changed during the request; if the item is gone, nothing changes.
                int position = adapter.items.indexOf(like);
                if (position < 0) return;
                adapter.items.remove(position);
                adapter.notifyItemRemoved(position);
                showMessage(R.string.likes_empty);
            }

            @Override
            public void onError(String error) {
                // The row stays; the message shows only if the list is empty.
                showMessage(R.string.error_loading);
            }
        });
    }

    @Override
    public void onItemClose() {
        // Closing the sheet without a choice drops the selection, so a later choice cannot act on
        // it.
        selectedLike = null;
    }
}
