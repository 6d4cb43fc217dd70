package likes;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.network.rest.CoreResponseListener;

/**
 * The answer to a like (MultiActionClickListener): the like was shown before the request, so a
 * failure takes it back.
 */
public final class AddReactionCallback extends CoreResponseListener<String> {

    public final LikeViewCtrl likeView;

    public AddReactionCallback(LikeViewCtrl likeView) {
        this.likeView = likeView;
    }

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onError(VolleyError error) {
        LikeViewCtrl.setLikesCount(LikeViewCtrl.likesCount - 1);
        likeView.showUnliked();
        LikeViewCtrl.isLiked = false;
    }
}
