/*
 * Keeps a full list of strings and a filtered list shown in the RecyclerView. setItems replaces
 * the full list and resets the filter, and filter rebuilds the shown rows from the full list. Rows
 * are bound from the filtered list, and the listener receives the tapped entry.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataHolder.BottomSheetSearchHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of a search sheet: the entries that contain the typed text.
 */
public class BottomSheetSearchAdapter extends RecyclerView.Adapter<BottomSheetSearchHolder> {

    public interface OnDialogClickListener {
        void onItemClick(String item);
    }

    public final List<String> items = new ArrayList<>();
    /**
     * The rows on screen: position, count and binding all refer to this list, not to items.
     */
    public final List<String> shown = new ArrayList<>();
    public final OnDialogClickListener listener;

    public BottomSheetSearchAdapter(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        filter("");
    }

    /**
     * Keeps the entries containing query, ignoring case; an empty query keeps them all.
     */
    public void filter(String query) {
        // Only the query is trimmed, so " rom " becomes "rom" and matches "Roma"; entries are
        // compared untrimmed.
        String needle = query.trim().toLowerCase(Locale.ROOT);
        shown.clear();
        for (String item : items) {
            if (item.toLowerCase(Locale.ROOT).contains(needle)) shown.add(item);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BottomSheetSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BottomSheetSearchHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull BottomSheetSearchHolder holder, int position) {
        holder.bind(shown.get(position));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }
}
