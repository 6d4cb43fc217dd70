/*
 * Forwards a click on a feed row to the row holder's feed click listener, picking the casts and
 * arguments by kind.
 */
package handlers;

import android.view.View;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;

/**
 * Opens the content a feed row is about. Kind 1 is the comment row's content card.
 */
public final class ContentClickListener implements View.OnClickListener {

    public final Object holder;
    public final Object payload;
    public final int kind;

    public ContentClickListener(Object holder, Object payload, int kind) {
        this.holder = holder;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any other kind ignores the click; kind 1 needs a FeedCommentHolder holder and a
        // FeedModel payload, or the casts throw ClassCastException.
        if (kind == 1) {
            FeedModel feedModel = (FeedModel) payload;
            ((FeedCommentHolder) holder).feedClickListener.onShowContent(feedModel.getFeedAction(), feedModel.getFeedModel(),
                    feedModel.getContentId().getDomain(), feedModel.getContentId().getId(), feedModel.getId());
        }
    }
}
