/*
 * Routes a click to one of several screens' actions. The branch is picked by the kind number given
 * at construction, and the target object is cast to the type that kind expects. Kinds 0 to 4 each
 * handle one holder, fragment, adapter or view. Every other value, negative ones included, falls
 * to the article-holder branch. The listener keeps no state beyond its two final fields, so one
 * instance can serve repeated clicks.
 */
package app.listeners2;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.usercontent.UserContent;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataHolder.ChannelDetailHolder;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.ProfileThankYouFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.qualebex.ui.profile.UserArticleHolder;

public final class ContentHolderClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; it must match the runtime type of target, or the cast there
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ContentHolderClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                NewEventAdapter.ContentMapHolder holder = (NewEventAdapter.ContentMapHolder) this.target;
                // Input type 0 (InputType.TYPE_NULL) stops the location field from taking typed
                // text before the selection is reported.
                holder.locationInput.setInputType(0);
                // The content type travels on the row's view tag, so the tag must hold a
                // NewContent.ContentType when the row is bound.
                holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
                return;
            }
            case 1: {
                ChannelDetailHolder holder = (ChannelDetailHolder) this.target;
                Channel channel = (Channel) holder.itemView.getTag();
                holder.listener.onChannelClick(channel);
                return;
            }
            case 2: {
                ProfileThankYouFragment fragment = (ProfileThankYouFragment) this.target;
                fragment.listener.showUserProfileFragment(false, fragment.navigationFlag);
                return;
            }
            case 3:
                ((SignInWithEmailFragment.SignInWithEmailAdapter) this.target).fragment.prefixDialog.show();
                return;
            case 4: {
                View imageView = (ImageView) this.target;
                // Replays the click on the image, so the image's own click listener does the work.
                imageView.callOnClick();
                return;
            }
            default: {
                UserArticleHolder holder = (UserArticleHolder) this.target;
                UserContent content = holder.content;
                // A holder with no content bound ignores the click.
                if (content != null) {
                    // Only approved articles open. A rejected one shows the rejected message, and
                    // any other status, null included, shows the awaiting message.
                    if ("APPROVED".equals(content.getStatus())) {
                        ContentActivity.openUrl(ContentCtrl.getContentUrl(null, holder.content.getId()), 4,
                                holder.itemView.getContext());
                    } else {
                        Toast.makeText(holder.itemView.getContext(),
                                "REJECTED".equals(holder.content.getStatus()) ? R.string.rejected_error
                                        : R.string.awating_article_error, Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
        }
    }
}
