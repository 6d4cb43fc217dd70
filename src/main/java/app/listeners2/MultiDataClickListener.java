/*
 * Click listener that pairs a target with one data object and, by action index, does one of six
 * things. It passes a calendar item's type to an event form, toggles following in the feed wizard,
 * opens a tag, opens a feed author's profile, logs out from settings, or marks a notification read
 * and opens its content. Both objects must have the types the chosen case casts to.
 */
package app.listeners2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.dataAdapters.FeedWizardAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataHolder.FeedWizardHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.tags.TagsAdapter;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

/** Click listener that runs one of several actions on {@code target} and {@code data}, chosen by {@code action}. */
public final class MultiDataClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    /**
     * Its expected type depends on action: an event form listener, a FeedModel, an AlertDialog or
     * a View.
     */
    public final Object data;

    public MultiDataClickListener(Object target, Object data, int action) {
        this.action = action;
        this.target = target;
        this.data = data;
    }

    @Override
    public void onClick(View v) {

        switch (action) {

            case 0: {
                RecyclerView.ViewHolder calendarHolder = (NewEventAdapter.ContentCalendarHolder) target;
                NewEventAdapter.NewEventFormListener listener = (NewEventAdapter.NewEventFormListener) data;
                // The keyboard is hidden before the selected type is passed on. The item view's
                // tag must hold a NewContent.ContentType.
                listener.onHideKeyboard();
                listener.onItemSelected((NewContent.ContentType) calendarHolder.itemView.getTag());
                return;
            }

            case 1: {
                FeedWizardHolder wizardHolder = (FeedWizardHolder) target;
                FeedModel feed = (FeedModel) data;
                // A hidden follow button makes the click a no-op. updateFollow receives the state
                // before the toggle, and the model's subscribe flag flips only when a listener is
                // set, while isFollowing flips either way.
                if (wizardHolder.followButton.getVisibility() == View.VISIBLE) {
                    wizardHolder.updateFollow(wizardHolder.isFollowing);
                    FeedWizardAdapter.OnWizardClickListener listener = wizardHolder.listener;
                    if (listener != null) {
                        listener.onListClick(feed);
                        feed.setIsSubscribe(!feed.isSubscribe());
                    }
                    wizardHolder.isFollowing = !wizardHolder.isFollowing;
                }
                return;
            }

            case 2: {
                TagsAdapter.TagHolder tagHolder = (TagsAdapter.TagHolder) target;
                FeedModel feed = (FeedModel) data;
                // Logged-in users trigger the tag click, and a null listener makes it do nothing.
                // Logged-out users are sent to the sign screen.
                if (tagHolder.loggedIn) {
                    TagsAdapter.OnTagClickListener listener = tagHolder.listener;
                    if (listener != null) {
                        listener.onTagClick(feed);
                    }
                } else {
                    SignActivity.openSign(tagHolder.itemView.getContext(), false, false);
                }
                return;
            }

            case 3: {
                FeedHolder feedHolder = (FeedHolder) target;
                FeedModel feed = (FeedModel) data;
                feedHolder.listener.onShowProfile(feed.getSourceUserId());
                return;
            }

            case 4: {
                SettingsFragment fragment = (SettingsFragment) target;
                Dialog dialog = (AlertDialog) data;
                // The dialog is dismissed first, then the session logs out using the fragment's
                // context.
                dialog.dismiss();
                fragment.session.logout(fragment.getContext());
                if (fragment.getActivity() != null) {
                    Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
                    // Starts MainActivity with request code 1023 and an empty options bundle. This
                    // is skipped when the fragment has no activity, but updateAfterLogout and the
                    // broadcast still run.
                    ActivityCompat.startActivityForResult(fragment.getActivity(), intent, 1023, new Bundle());
                }
                fragment.updateAfterLogout();
                // After logout a NEW_NOTIFICATION intent goes out through LocalBroadcastManager,
                // which reaches only receivers registered in this process. Without a context
                // nothing is sent.
                Intent intent = new Intent("NEW_NOTIFICATION");
                if (fragment.getContext() != null) {
                    LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(intent);
                }
                return;
            }

            default: {
                NotificationsAdapter.NotificationsHolder notificationsHolder =
                        (NotificationsAdapter.NotificationsHolder) target;
                View targetView = (View) data;
                // The notification is read at the holder's current binding position, so that
                // position must be valid when the click arrives.
                Notification notification = (Notification) notificationsHolder.adapter.items
                        .get(notificationsHolder.getBindingAdapterPosition());
                // The notification is marked read and its row redrawn before the content screen
                // opens.
                notification.setRead(true);
                notificationsHolder.adapter.notifyItemChanged(notificationsHolder.getBindingAdapterPosition());
                // Opens the notification's content at its destination comment, passing its title,
                // R.string.response and its link.
                ContentNotificationActivity.start(targetView.getContext(), notification.getTitle(),
                        notification.getContentId(), notification.getDestinationCommentId(), R.string.response,
                        notification.getLink());
                return;
            }
        }
    }
}
