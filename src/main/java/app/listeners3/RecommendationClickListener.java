/*
 * Handles a click in one of four ways, chosen by the case index. Index 0 passes the second channel
 * of a list payload to a channel-article holder, and 1 toggles follow state in an edit-follow row.
 * Index 2 opens a profile comment's top menu, and any other index opens a recommendation shown in
 * a block fragment. Target and payload are cast per case, so a wrong index or type fails only when
 * the click arrives.
 */
package app.listeners3;

import android.view.View;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Outbrain;

import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.dataHolder.ChannelArticleHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.outbrain.RecommandationsLauncher;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.network.uielements.CoreFragment;

import java.util.List;

public final class RecommendationClickListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    // Selects which click action this listener performs
    public final int caseIndex;

    public RecommendationClickListener(Object obj, Object obj2, int i) {
        this.caseIndex = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                ((ChannelArticleHolder) this.target).listener.onBlockChannelClick((Channel) ((List) this.payload).get(1));
                return;
            case 1:
                EditFollowHolder editFollowHolder = (EditFollowHolder) this.target;
                FeedModel feedModel = (FeedModel) this.payload;
                // updateFollowed gets the value from before the toggle, and
                // followed flips even without a listener.
                if (editFollowHolder.actionView.getVisibility() == View.VISIBLE) {
                    editFollowHolder.updateFollowed(editFollowHolder.followed);
                    EditFollowSearchAdapter.OnFollowClickListener onFollowClickListener = editFollowHolder.listener;
                    if (onFollowClickListener != null) {
                        // The listener sees the model's old subscribe flag, which is inverted
                        // afterwards and only when a listener exists.
                        onFollowClickListener.onFollow(feedModel);
                        feedModel.setIsSubscribe(!feedModel.isSubscribe());
                    }
                    editFollowHolder.followed = !editFollowHolder.followed;
                    return;
                }
                return;
            case 2:
                FeedProfileCommentHolder feedProfileCommentHolder = (FeedProfileCommentHolder) this.target;
                FeedModel commentFeedModel = (FeedModel) this.payload;
                // The content id pairs the feed object's id with the feed model's own id.
                feedProfileCommentHolder.listener.onTopMenuClick(commentFeedModel.getFeedApi(), new ContentId(commentFeedModel.getObject().getId(), commentFeedModel.getId()));
                return;
            default:
                // The variable is typed as CoreFragment, but the cast to BlockFragment still runs.
                CoreFragment blockFragment = (BlockFragment) this.target;
                OBRecommendation recommendation = (OBRecommendation) this.payload;
                // isSameSource picks the path. When true, the URL is resolved from the
                // recommendation and opened through a LinkRedirectCtrl bound to the fragment. When
                // false, the recommendation and the fragment's context go to the
                // paid-recommendation handler.
                if (recommendation.isSameSource()) {
                    new LinkRedirectCtrl(blockFragment).openLink(Outbrain.getUrl(recommendation));
                    return;
                } else {
                    RecommandationsLauncher.handlePaidRecommendation(blockFragment.getContext(), recommendation);
                    return;
                }
        }
    }
}
