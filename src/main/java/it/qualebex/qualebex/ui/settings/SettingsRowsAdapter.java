/*
 * Turns a list of items into RecyclerView rows. onCreateViewHolder inflates rowLayout, whose root
 * must be a UserRowView. onBindViewHolder hands that row, the item at the position and the
 * position to the binder. The items list is shared with the caller, who may change it and must
 * then notify the adapter.
 */
package it.qualebex.qualebex.ui.settings;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.ui.views.UserRowView;

import java.util.List;

/**
 * Shows items as UserRowView rows (item_settings_row or item_settings_switch); the binder fills
 * each row and sets its listeners.
 */
public class SettingsRowsAdapter<T> extends RecyclerView.Adapter<SettingsRowsAdapter.RowHolder> {

    /**
     * Runs on each bind, recycled rows included, so it should set every title and listener a row
     * can carry.
     */
    public interface Binder<T> {
        void bind(UserRowView row, T item, int position);
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final UserRowView row;

        public RowHolder(UserRowView row) {
            super(row);
            this.row = row;
        }
    }

    public final List<T> items;
    @LayoutRes
    public final int rowLayout;
    public final Binder<T> binder;

    public SettingsRowsAdapter(List<T> items, @LayoutRes int rowLayout, Binder<T> binder) {
        this.items = items;
        this.rowLayout = rowLayout;
        this.binder = binder;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast fails when the layout's root is not a UserRowView.
        return new RowHolder((UserRowView) LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        binder.bind(holder.row, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
