/*
 * Routes a single click to one of four unrelated handlers, picked by the kind number given at
 * construction. The target and data objects are stored untyped and only cast inside onClick, so
 * each caller must pair a kind with the exact target and data types that branch expects. A
 * mismatch surfaces as a ClassCastException at click time, not when the listener is built.
 */
package app.listeners2;

import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder.UserDislikeHandler;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;

import java.util.List;

public final class ChannelClickListener implements View.OnClickListener {
    /**
     * Values 0, 1 and 2 have their own branches; every other value falls into the default branch,
     * which treats target as a feed profile holder.
     */
    public final int kind;
    public final Object target;
    public final Object data;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:

                NewContentMediaAdapter.NewContentEditHolder newContentEditHolder = (NewContentMediaAdapter.NewContentEditHolder) this.target;
                NewContentMediaAdapter.NewContentUploadListener newContentUploadListener = (NewContentMediaAdapter.NewContentUploadListener) this.data;
                // Editing is switched off first, so the adapter is no longer editing when the
                // picker is requested with its pickerType.
                newContentEditHolder.adapter.setEditing(false);
                newContentUploadListener.onDialogPicker(newContentEditHolder.adapter.pickerType);
                return;
            case 1:

                ChannelEventHolder channelEventHolder = (ChannelEventHolder) this.target;
                List<Channel> list = (List) this.data;
                // Picks the films channel out of the supplied list and hands it to the holder's
                // listener.
                channelEventHolder.listener.onChannelClick(ChannelsAdapter.getChannel(list, Channel.ChannelTypes.FILMS_CHANNEL));
                return;
            case 2:

                UserDislikeHandler userDislikeHandler = (UserDislikeHandler) this.target;
                User user = (User) this.data;
                userDislikeHandler.holder.followClickListener.onProfileClick(user.getId());
                return;
            default:

                FeedProfileHolder feedProfileHolder = (FeedProfileHolder) this.target;
                FeedModel feedModel = (FeedModel) this.data;
                // The feed id is passed twice, filling both of the last two arguments.
                feedProfileHolder.feedClickListener.onShowContent(feedModel.getFeedApi(), feedModel.getFeedModel(), feedModel.getDomain(), feedModel.getId(), feedModel.getId());
                return;
        }
    }

    public ChannelClickListener(Object target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }
}
