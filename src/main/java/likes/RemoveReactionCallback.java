package likes;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.network.rest.CoreResponseListener;

/**
 * The answer to an unlike (MultiActionClickListener): the like was taken away before the request,
 * so a failure shows it again.
 */
public final class RemoveReactionCallback extends CoreResponseListener<String> {

    public final LikeViewCtrl likeView;

    public RemoveReactionCallback(LikeViewCtrl likeView) {
        this.likeView = likeView;
    }

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onError(VolleyError error) {
        LikeViewCtrl.setLikesCount(LikeViewCtrl.likesCount + 1);
        likeView.showLiked();
        LikeViewCtrl.isLiked = true;
    }
}
