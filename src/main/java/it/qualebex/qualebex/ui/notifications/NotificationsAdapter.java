/*
 * Lists notifications in a RecyclerView, one row each, and shows whether each is read through the
 * title's weight and a marker. The adapter only serves the public items list, so whoever fills
 * that list must call a notify method afterwards. Each holder wires the author tap once, when it
 * is created, and chooses the row tap again in bind, because that choice depends on the
 * notification bound.
 */
package it.qualebex.qualebex.ui.notifications;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.events2.ViewActionClickListener;
import app.listeners2.HolderClickListener;
import app.listeners2.WizardClickListener;
import app.listeners3.VideoClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Notification;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's notifications, the unread ones marked.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationsHolder> {

    /**
     * The owning fragment fills and clears this list. The adapter keeps no copy, so a change shows
     * only after a notify call.
     */
    public final List<Notification> items = new ArrayList<>();

    @NonNull
    @Override
    public NotificationsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NotificationsHolder(parent, this);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationsHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inflates item_notification and looks up its three views once; a recycled holder is only
     * rebound through bind.
     */
    public static class NotificationsHolder extends RecyclerView.ViewHolder {

        public final NotificationsAdapter adapter;
        public final TextView titleText;
        public final View unreadView;
        public final View authorView;

        public NotificationsHolder(ViewGroup parent, NotificationsAdapter adapter) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
            this.adapter = adapter;
            titleText = itemView.findViewById(R.id.notification_title);
            unreadView = itemView.findViewById(R.id.notification_unread);
            authorView = itemView.findViewById(R.id.notification_author);
            // Set once here because it does not depend on the bound notification; the row listener
            // in bind does.
            authorView.setOnClickListener(new HolderClickListener(this, authorView, 4));
        }

        public void bind(final Notification notification) {
            titleText.setText(notification.getTitle());
            // Unread titles are bold and read ones normal; the null typeface keeps the default
            // family and changes only the style.
            titleText.setTypeface(null, notification.isRead() ? Typeface.NORMAL : Typeface.BOLD);
            // INVISIBLE rather than GONE keeps the marker's space, so read and unread titles line
            // up. The author view uses GONE and drops out of the layout when there is no source
            // user.
            unreadView.setVisibility(notification.isRead() ? View.INVISIBLE : View.VISIBLE);
            authorView.setVisibility(TextUtils.isEmpty(notification.getSourceUserId()) ? View.GONE : View.VISIBLE);
            // The row shows as read before it opens: a comment's notification opens the comments
            // at that comment, one without a link its author's profile, any other its link.
            itemView.setOnClickListener(!TextUtils.isEmpty(notification.getDestinationCommentId()) ? new WizardClickListener(this, itemView, 3)
                    : TextUtils.isEmpty(notification.getLink()) && !TextUtils.isEmpty(notification.getSourceUserId()) ? new VideoClickListener(this, itemView, 4)
                    : new ViewActionClickListener(this, 10));
        }
    }
}
