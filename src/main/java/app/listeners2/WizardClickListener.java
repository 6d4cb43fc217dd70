/*
 * Handles clicks on four kinds of list rows: 0 starts an upload of the chosen content type, 1
 * toggles a category card in the wizard, 2 opens the source user's profile from a feed row, and
 * any other value opens a notification's content. Each branch casts the holder and target to its
 * own types, so they must match the kind.
 */
package app.listeners2;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.dataAdapters.NewTypeUploadAdapter;
import it.qualebex.qualebex.dataHolder.FeedWizardHolder;
import it.qualebex.qualebex.dataModels.ContentTypeCategoryModel;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;
import it.qualebex.qualebex.ui.utils.AnimUtils;

public final class WizardClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.ViewHolder holder;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NewTypeUploadAdapter.UploadTypeHolder uploadTypeHolder = (NewTypeUploadAdapter.UploadTypeHolder) this.holder;
                ContentTypeCategoryModel contentTypeCategoryModel = (ContentTypeCategoryModel) this.target;
                uploadTypeHolder.listener.uploadNewContent(contentTypeCategoryModel.getTitle(), contentTypeCategoryModel.getName());
                return;
            case 1:

                FeedWizardHolder feedWizardHolder = (FeedWizardHolder) this.holder;
                FeedModel feedModel = (FeedModel) this.target;
                // Background and text colour are chosen from selected before it is flipped at the
                // end: with selected false the card gets card_category and the _selected text
                // colour, then selected becomes true.
                feedWizardHolder.cardView.setBackground(ContextCompat.getDrawable(feedWizardHolder.itemView.getContext(), feedWizardHolder.selected ? R.drawable.card_category_inverted : R.drawable.card_category));
                feedWizardHolder.titleText.setTextColor(ContextCompat.getColor(feedWizardHolder.itemView.getContext(), feedWizardHolder.selected ? R.color.onboarding_category_text_color : R.color.onboarding_category_text_color_selected));
                AnimUtils.bounce(feedWizardHolder.itemView);
                // The listener is called before isSubscribe is flipped, so it sees the feed's
                // state from before the click.
                feedWizardHolder.listener.onItemClick(feedModel);
                feedModel.setIsSubscribe(!feedModel.isSubscribe());
                // selected and isSubscribe are toggled together, so they stay in step only if they
                // start in step.
                feedWizardHolder.selected = !feedWizardHolder.selected;
                return;
            case 2:

                FeedHolder feedHolder = (FeedHolder) this.holder;
                FeedModel feedModel2 = (FeedModel) this.target;
                feedHolder.listener.onShowProfile(feedModel2.getSourceUserId());
                return;
            default:

                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) this.holder;
                // Here target is the row's view, used only for its context to start the activity.
                View menu = (View) this.target;
                // As in the mixed listener, the notification is marked read and its row redrawn
                // before the content screen opens with its title, ids, link and the response
                // string resource.
                Notification notification = notificationsHolder.adapter.items.get(notificationsHolder.getBindingAdapterPosition());
                notification.setRead(true);
                notificationsHolder.adapter.notifyItemChanged(notificationsHolder.getBindingAdapterPosition());
                ContentNotificationActivity.start(menu.getContext(), notification.getTitle(), notification.getContentId(), notification.getDestinationCommentId(), R.string.response, notification.getLink());
                return;
        }
    }
    public WizardClickListener(RecyclerView.ViewHolder holder, Object target, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.target = target;
    }
}
