package listeners;

import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.network.CoreController;

/**
 * Outcome of a like button's toggle: the button shows the new state, or after a failure the state
 * it had before the click.
 */
public final class LikeToggleListener implements CoreController.ParsedResponse<Like> {

    public final LikeViewCtrl likeCtrl;

    public LikeToggleListener(LikeViewCtrl likeCtrl) {
        this.likeCtrl = likeCtrl;
    }

    @Override
    public void onSuccess(Like like) {
        likeCtrl.showLike(like.isEnabled());
    }

    @Override
    public void onError(String error) {
        likeCtrl.showLike(!likeCtrl.likeRequested);
    }
}
