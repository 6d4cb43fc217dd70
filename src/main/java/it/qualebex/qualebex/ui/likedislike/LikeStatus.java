package it.qualebex.qualebex.ui.likedislike;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;

/**
 * The like state of one content as this app knows it; like is null until the server has told it.
 */
public class LikeStatus {

    public final ContentId id;
    @Nullable
    public Like like;

    public LikeStatus(ContentId id) {
        this.id = id;
    }

    @Nullable
    public Like getLike() {
        return like;
    }

    public boolean haveLike() {
        return like != null && like.isEnabled();
    }
}
