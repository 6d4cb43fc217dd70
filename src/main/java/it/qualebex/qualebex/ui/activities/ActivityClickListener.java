/*
 * A single click handler that dispatches on an integer type code chosen at construction. The
 * target and data are untyped, and each branch casts them to the pair of classes it expects, so a
 * code and argument pair that do not match fails with a ClassCastException on click. Code 0 opens
 * a notified content by URL, 1 forwards a comment author's profile click, 2 asks a feed comment
 * holder to show a user's profile, and any other value opens a news block image in the gallery.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.fragments.blocks.SocialFragment;

public final class ActivityClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;
    public final Object data;

    public ActivityClickListener(Object target, Object data, int type) {

        this.type = type;
        this.target = target;
        this.data = data;
    }

    @Override
    public void onClick(View v) {

        switch (type) {

            case 0:
                ContentNotificationActivity contentNotificationActivity = (ContentNotificationActivity) target;
                ContentId contentId = (ContentId) data;
                // The URL joins the base URL mapped from the content's domain with the content id.
                String url = ContentCtrl.getContentUrl(
                        APICtrl.getBaseUrlFromDomain(contentId.getDomain()),
                        contentId.getId());
                ContentActivity.openUrl(url, 8, contentNotificationActivity);
                break;

            case 1:
                CommentHolder commentHolder = (CommentHolder) target;
                CommentAuthor author = (CommentAuthor) data;
                // A null or empty author id makes the click do nothing.
                if (author.getId() != null && !author.getId().isEmpty())
                    commentHolder.listener.onProfileClick(author);
                break;

            case 2:
                FeedCommentHolder feedCommentHolder = (FeedCommentHolder) target;
                FeedModel feedModel = (FeedModel) data;
                feedCommentHolder.feedClickListener.onShowProfile(feedModel.getSourceUserId());
                break;
            // Every code other than 0, 1 and 2 lands here, so an unknown code is treated as a
            // gallery click from a social fragment.
            default:
                SocialFragment socialFragment = (SocialFragment) target;
                BlockItemNews news = (BlockItemNews) data;
                GalleryActivity.start(news.getImage(), socialFragment.getContext());
        }

    }
}
