/*
 * Shows a list of Dislike categories as chips in a RecyclerView. setCategories replaces the whole
 * list and redraws it, and each CategoryHolder gets the listener that receives its category on
 * tap.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataHolder.CategoryHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Category chips; a tap hands the chip's category to the listener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryHolder> {

    public interface OnCategoryClickListener {
        void onCategoryClick(Dislike category);
    }

    /**
     * The adapter owns this copy: setCategories clears it and copies the new entries in, so it is
     * not the caller's list.
     */
    public final List<Dislike> categories = new ArrayList<>();
    public final OnCategoryClickListener listener;

    public CategoryAdapter(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public void setCategories(List<Dislike> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        holder.bind(categories.get(position));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
