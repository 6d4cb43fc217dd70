/*
 * Shows news items as rows (picture, title, relative age) and grows the list one page at a time.
 * Pages come from newsItems, are passed to addItems, and are appended to the shared items list.
 * loadMore is false until the first non-empty page arrives. Binding the last row while loadMore is
 * set clears the flag and calls the listener once. The caller then fetches the next page and hands
 * it back through addItems, which sets the flag again unless the page is empty.
 */
package it.qualebex.qualebex.ui.content;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.homeitems.BlockItem;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of news items (picture, title, age) loaded page by page; a tap opens the item in
 * ContentActivity. Reaching the last row asks the listener for the next page while more may come.
 */
public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ItemHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Rows only ever grow; pages are appended as given, with no check for items repeated across
     * pages.
     */
    public final List<BlockItemNews> items = new ArrayList<>();
    public final OnLoadMoreListener loadMoreListener;
    /**
     * Starts false, so no load is requested before a first non-empty page has been added.
     */
    public boolean loadMore;

    public ItemsAdapter(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The news items of a page {objects: [item]} of a list (the searched news, the liked ones);
     * other kinds of items are left out.
     */
    public static List<BlockItemNews> newsItems(JSONObject response) throws JSONException {
        // getJSONArray throws JSONException when "objects" is missing, so one malformed page
        // aborts the whole parse instead of yielding an empty list.
        JSONArray objects = response.getJSONArray("objects");
        List<BlockItemNews> items = new ArrayList<>();
        for (int i = 0; i < objects.length(); i++) {
            // Each object goes to the generic BlockItem parser with APICtrl.url("") as its base,
            // and is kept only if it comes back as a news item; a page of 5 objects with 2 news
            // items yields a list of 2.
            BlockItem item = BlockItem.parse(APICtrl.url(""), objects.getJSONObject(i));
            if (item instanceof BlockItemNews) items.add((BlockItemNews) item);
        }
        return items;
    }

    /**
     * Appends a page; an empty page ends the loading of more.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addItems(List<BlockItemNews> page) {
        items.addAll(page);
        // A page of 10 re-arms loading, so binding row index size-1 asks for the next page; a page
        // of 0 leaves the flag false and no further requests are made.
        loadMore = !page.isEmpty();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related_article, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.bind(items.get(position));
        // The flag is cleared before calling the listener so that rebinding the last row, during
        // scrolling or after notifyDataSetChanged, cannot ask for the same page twice.
        if (loadMore && position == items.size() - 1) {
            loadMore = false;
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final TextView title;
        public final TextView date;

        public ItemHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.channel_header_image);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.event_date);
        }

        /**
         * Holders are reused, so every bind resets each view and the click listener.
         */
        public void bind(BlockItemNews item) {
            title.setText(item.getTitle());
            date.setText(DateUtils.getRelativeTimeSpanString(item.getDate().getTime()));
            // The old picture is cleared first, so a reused row never shows the previous item's
            // image while the new one loads or when this item has none.
            image.setImageDrawable(null);
            if (item.getImage() != null) ImageLoader.load(item.getImage().getSquare(ContentImage.Quality.MID), image);
            // The lambda captures this bind's item, so a tap opens the item the row shows now and
            // not an earlier one.
            itemView.findViewById(R.id.click_view).setOnClickListener(v -> ContentActivity.openUrl(
                    ContentCtrl.getContentUrl(item.getBaseUrl(), item.getId()), 0, v.getContext()));
        }
    }
}
