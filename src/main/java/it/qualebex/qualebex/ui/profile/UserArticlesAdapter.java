/*
 * Adapts a caller-owned list of posted contents to UserArticleHolder rows, binding each row by
 * position.
 */
package it.qualebex.qualebex.ui.profile;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.usercontent.UserContent;

import java.util.List;

/**
 * The contents a user posted, one UserArticleHolder each.
 */
public class UserArticlesAdapter extends RecyclerView.Adapter<UserArticleHolder> {

    /**
     * The caller's own list, kept without a copy; a caller that changes it must notify the
     * adapter.
     */
    public final List<UserContent> items;

    public UserArticlesAdapter(List<UserContent> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public UserArticleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserArticleHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull UserArticleHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
