/*
 * Handles a click for one of four feed or form rows, chosen by kind, using a view holder plus one
 * extra object that each branch casts to its own type. Kind 0 focuses a description input and asks
 * for the keyboard, 1 opens the films channel, 2 opens a comment row's top menu, and any other
 * value plays a video full screen.
 */
package app.listeners2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedVideoHolder;

import java.util.List;

/**
 * Un click listener custom.
 */
public final class FeedClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.ViewHolder holder;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NewDiscussionAdapter.ContentDescHolder contentDescHolder = (NewDiscussionAdapter.ContentDescHolder) this.holder;
                NewDiscussionAdapter.NewDiscussionFormListener newDiscussionFormListener = (NewDiscussionAdapter.NewDiscussionFormListener) this.target;
                // Focus moves to the description input first, so it is the field the keyboard
                // opens for.
                contentDescHolder.descriptionInput.requestFocus();
                newDiscussionFormListener.onShowKeyboard();
                return;
            case 1:
                ChannelEventHolder channelEventHolder = (ChannelEventHolder) this.holder;
                List<Channel> list = (List) this.target;
                // Same lookup as in the channel listener: the films channel is picked from the
                // list and passed to the holder's listener.
                channelEventHolder.listener.onChannelClick(ChannelsAdapter.getChannel(list, Channel.ChannelTypes.FILMS_CHANNEL));
                return;
            case 2:

                FeedCommentHolder feedCommentHolder = (FeedCommentHolder) this.holder;
                FeedModel feedModel = (FeedModel) this.target;
                // Three cases build different ContentId values: publish and subscribe keep their
                // action and pair the source user id with the content's domain; otherwise a feed
                // with a user becomes COMMENT_SUBSCRIBE keyed by source user id and content id;
                // otherwise the original action is kept with the content id and the destination
                // comment id.
                if (feedModel.getFeedAction().equals(FeedModel.FeedAction.PUBLISH) || feedModel.getFeedAction().equals(FeedModel.FeedAction.SUBSCRIBE)) {
                    feedCommentHolder.feedClickListener.onTopMenuClick(feedModel.getFeedAction(), new ContentId(feedModel.getSourceUserId(), feedModel.getContentId().getDomain()));
                    return;
                } else if (feedModel.getUser() != null) {
                    feedCommentHolder.feedClickListener.onTopMenuClick(FeedModel.FeedAction.COMMENT_SUBSCRIBE, new ContentId(feedModel.getSourceUserId(), feedModel.getContentId().getId()));
                    return;
                } else {
                    feedCommentHolder.feedClickListener.onTopMenuClick(feedModel.getFeedAction(), new ContentId(feedModel.getContentId().getId(), feedModel.getDestinationCommentId()));
                    return;
                }
            default:

                FeedVideoHolder feedVideoHolder = (FeedVideoHolder) this.holder;
                FeedVideoHolder.FeedVideoItem feedVideoItem = (FeedVideoHolder.FeedVideoItem) this.target;
                // The item view's context is cast to Activity, so this branch needs the holder to
                // be shown inside an activity.
                Activity activity = (Activity) feedVideoHolder.itemView.getContext();
                Intent intent = new Intent(feedVideoHolder.itemView.getContext(), VideoFullscreenActivity.class);
                // The video's HD url goes to the full-screen activity under the key "videoPath".
                intent.putExtra("videoPath", feedVideoItem.video.getUrl(ContentVideo.Quality.HD));
                activity.startActivity(intent);
                return;
        }
    }

    public FeedClickListener(RecyclerView.ViewHolder holder, Object target, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.target = target;
    }
}
