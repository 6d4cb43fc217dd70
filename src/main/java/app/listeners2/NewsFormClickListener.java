/*
 * Handles clicks for the news form, event form, billing and notifications screens. The branch is
 * set by the kind passed at construction, and target is cast to that branch's type. Kinds 0 to 2
 * have their own branches; any other value opens the notification settings.
 */
package app.listeners2;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.fragments.PayBillingFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;
import it.qualebex.network.uielements.CoreFragment;

public final class NewsFormClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public NewsFormClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                // resets the chosen location
                NewContentAdapter.ContentMapHolder holder = (NewContentAdapter.ContentMapHolder) this.target;
                // Same reset as the event map holder: the empty state shows, the selection hides,
                // and the button returns. The value and form are cleared to empty strings, with
                // null for the third argument.
                holder.emptyView.setVisibility(View.VISIBLE);
                holder.selectedView.setVisibility(View.GONE);
                holder.locationButton.setVisibility(View.VISIBLE);
                holder.content.setValue("");
                holder.setFormEdit("", "", null);
                return;
            }
            case 1: {
                NewEventAdapter.NewEventFormListener listener = (NewEventAdapter.NewEventFormListener) this.target;
                // Always reports GPS to the event form listener.
                listener.onItemSelected(NewContent.ContentType.GPS);
                return;
            }
            case 2:
                ((PayBillingFragment) this.target).listener.onSubscriptionRestore();
                return;
            default: {
                CoreFragment fragment = (NotificationsFragment) this.target;
                // A fragment without a context skips the launch, because start needs one.
                if (fragment.getContext() != null) {
                    NotificationSettingsActivity.start(fragment.getContext());
                }
                return;
            }
        }
    }
}
