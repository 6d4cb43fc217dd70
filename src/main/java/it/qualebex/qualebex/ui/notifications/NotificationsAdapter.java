package it.qualebex.qualebex.ui.notifications;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.ui.content.ContentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's notifications, the unread ones marked.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationsHolder> {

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

    public static class NotificationsHolder extends RecyclerView.ViewHolder {

        public final NotificationsAdapter adapter;
        public final TextView titleText;
        public final View unreadView;

        public NotificationsHolder(ViewGroup parent, NotificationsAdapter adapter) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
            this.adapter = adapter;
            titleText = itemView.findViewById(R.id.notification_title);
            unreadView = itemView.findViewById(R.id.notification_unread);
        }

        public void bind(final Notification notification) {
            titleText.setText(notification.getTitle());
            titleText.setTypeface(null, notification.isRead() ? Typeface.NORMAL : Typeface.BOLD);
            unreadView.setVisibility(notification.isRead() ? View.INVISIBLE : View.VISIBLE);
            // The row shows as read before its link opens.
            itemView.setOnClickListener(v -> {
                notification.setRead(true);
                adapter.notifyItemChanged(getBindingAdapterPosition());
                ContentActivity.openUrl(notification.getLink(), 9, v.getContext());
            });
        }
    }
}
