/*
 * Dispatches a click to one of six actions according to kind, casting the single target object to
 * the type that action needs. The actions are picking a content type in a product form, opening an
 * author menu, opening an event, selecting an upload option and opening preferences. Any kind
 * above 4 is treated as a notification click.
 */
package app.listeners2;

import android.view.View;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.controller.FeedAuthorViewController;
import it.qualebex.qualebex.ui.feed.controller.AuthorMenuHandler;
import it.qualebex.qualebex.ui.filtered.events.EventsAdapter;
import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;
import it.qualebex.qualebex.ui.settings.PreferenceActivity;
import it.qualebex.qualebex.ui.views.UserRowView;

public final class MixedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                NewProductAdapter.NewProductFormListener newProductFormListener = (NewProductAdapter.NewProductFormListener) this.target;
                // The chosen content type travels in the clicked view's tag, so the view must be
                // tagged with a NewContent.ContentType.
                newProductFormListener.onItemSelected((NewContent.ContentType) v.getTag());
                return;
            case 1:
                AuthorMenuHandler authorMenuHandler = (AuthorMenuHandler) this.target;
                FeedAuthorViewController feedAuthorViewController = authorMenuHandler.controller;
                // The author's id and magazine url are packed into a ContentId and sent with the
                // ITEM action.
                feedAuthorViewController.feedClickListener.onTopMenuClick(FeedModel.FeedAction.ITEM, new ContentId(feedAuthorViewController.author.getId(), authorMenuHandler.controller.author.getMagazineUrl()));
                return;
            case 2:
                EventsAdapter.EventHolder eventHolder = (EventsAdapter.EventHolder) this.target;
                // The content opened is the one at the holder's absolute adapter position in the
                // adapter's list, with 1 as the second argument.
                ContentActivity.open(eventHolder.adapter.contents.get(eventHolder.getAbsoluteAdapterPosition()), 1, eventHolder.itemView.getContext());
                return;
            case 3:
                NewProductUploadFragment newProductUploadFragment = (NewProductUploadFragment) this.target;
                newProductUploadFragment.selectedOption.set(1);
                UserRowView view1 = newProductUploadFragment.secondOptionRow;
                // Both rows are cleared first and the second is then checked, so exactly one radio
                // ends up on, matching selectedOption set to 1.
                newProductUploadFragment.firstOptionRow.setRadioChecked(false);
                newProductUploadFragment.secondOptionRow.setRadioChecked(false);
                view1.setRadioChecked(true);
                return;
            case 4:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                // Without an attached context the click is ignored.
                if (settingsFragment.getContext() != null) {
                    PreferenceActivity.start(settingsFragment.getContext());
                    return;
                }
                return;
            default:
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) this.target;
                Notification notification = notificationsHolder.adapter.items.get(notificationsHolder.getBindingAdapterPosition());
                // The link is read, the item is marked read and redrawn through notifyItemChanged,
                // and only then is the url opened with code 9.
                String url = notification.getLink();
                notification.setRead(true);
                notificationsHolder.adapter.notifyItemChanged(notificationsHolder.getBindingAdapterPosition());
                ContentActivity.openUrl(url, 9, v.getContext());
                return;
        }
    }

    public MixedClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
