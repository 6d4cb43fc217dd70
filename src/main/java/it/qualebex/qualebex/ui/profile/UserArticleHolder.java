/*
 * Shows one posted content as a row with its title and status text, and keeps the content bound
 * last in a public field.
 */
package it.qualebex.qualebex.ui.profile;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.ContentHolderClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.usercontent.UserContent;

/**
 * A content the user posted, with its review status; a tap opens it once approved.
 */
public class UserArticleHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final TextView statusView;
    /**
     * Null until bind first runs; each rebind replaces it, so it always matches what the row
     * shows.
     */
    public UserContent content;

    public UserArticleHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_article, parent, false));
        titleView = itemView.findViewById(R.id.article_title);
        statusView = itemView.findViewById(R.id.article_status);
        // Attached once; it receives the holder itself, so it can read whatever content is bound
        // when the tap happens.
        itemView.setOnClickListener(new ContentHolderClickListener(this, 5));
    }

    public void bind(UserContent content) {
        this.content = content;
        titleView.setText(content.getTitle());
        statusView.setText(content.getStatus());
    }
}
