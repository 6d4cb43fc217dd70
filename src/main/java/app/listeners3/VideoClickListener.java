/*
 * Handles a click in one of five ways, chosen by the case index. Index 0 passes the first channel
 * of a list to a channel-article holder, and 1 plays a video page's HD stream in a fullscreen
 * activity. Index 2 toggles whether a dislike is ignored, and 3 shows the profile of the user
 * behind a comment's object. Any other index marks a notification read and opens its sender's
 * profile. Target and payload are stored untyped and cast per case, so the case index must match
 * the objects given to the constructor.
 */
package app.listeners3;

import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.dataHolder.ChannelArticleHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.pages.VideoPageFragment;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

import java.util.List;

public final class VideoClickListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    // Selects which click action this listener performs
    public final int caseIndex;

    public VideoClickListener(Object obj, Object obj2, int i) {
        this.caseIndex = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                ((ChannelArticleHolder) this.target).listener.onBlockChannelClick((Channel) ((List) this.payload).get(0));
                return;
            case 1:
                VideoPageFragment videoPageFragment = (VideoPageFragment) this.target;
                VideoPageFragment.VideoPage videoPage = (VideoPageFragment.VideoPage) this.payload;
                Intent intent = new Intent(videoPageFragment.getActivity(), VideoFullscreenActivity.class);
                // Only the HD URL is sent, under the "videoPath" extra, and the intent is built
                // from the fragment's activity.
                intent.putExtra("videoPath", videoPage.video.getUrl(ContentVideo.Quality.HD));
                videoPageFragment.startActivity(intent);
                return;
            case 2:
                EditDislikeHolder editDislikeHolder = (EditDislikeHolder) this.target;
                DislikeAdapter.DislikeRow dislikeRow = (DislikeAdapter.DislikeRow) this.payload;
                if (editDislikeHolder.actionView.getVisibility() == View.VISIBLE) {
                    // updateIgnored gets the state from before the toggle and onDisableDislike the
                    // state after it. With ignored true, the listener is told false and ignored
                    // becomes false, even without a listener.
                    editDislikeHolder.updateIgnored(editDislikeHolder.ignored);
                    EditFollowSearchAdapter.OnFollowClickListener onFollowClickListener = editDislikeHolder.listener;
                    if (onFollowClickListener != null) {
                        onFollowClickListener.onDisableDislike(dislikeRow.getDislike(), !editDislikeHolder.ignored);
                    }
                    editDislikeHolder.ignored = !editDislikeHolder.ignored;
                    return;
                }
                return;
            case 3:
                FeedProfileCommentHolder feedProfileCommentHolder = (FeedProfileCommentHolder) this.target;
                FeedModel feedModel = (FeedModel) this.payload;
                // Both the object and its user are checked, so a comment without either does
                // nothing on click.
                if (feedModel.getObject() != null && feedModel.getObject().getUser() != null) {
                    feedProfileCommentHolder.listener.onShowProfile(feedModel.getObject().getUser().getId());
                    return;
                }
                return;
            default:
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) this.target;
                View contextView = (View) this.payload;
                Notification notification = notificationsHolder.adapter.items.get(notificationsHolder.getBindingAdapterPosition());
                // Marking the notification read and notifying the adapter at the current binding
                // position refresh the row before the profile screen opens. The payload view only
                // supplies the Context.
                notification.setRead(true);
                notificationsHolder.adapter.notifyItemChanged(notificationsHolder.getBindingAdapterPosition());
                PublicProfileActivity.startActivity(contextView.getContext(), notification.getSourceUserId());
                return;
        }
    }
}
