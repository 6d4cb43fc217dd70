package callbacks;

import android.view.View;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;

/**
 * Opens the profile of a feed row's source user. Kind 0 is the comment row's picture.
 */
public final class ProfileClickListener implements View.OnClickListener {

    public final Object holder;
    public final Object payload;
    public final int kind;

    public ProfileClickListener(Object holder, Object payload, int kind) {
        this.holder = holder;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            ((FeedCommentHolder) holder).feedClickListener.onShowProfile(((FeedModel) payload).getSourceUserId());
        }
    }
}
