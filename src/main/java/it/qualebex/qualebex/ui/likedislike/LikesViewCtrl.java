package it.qualebex.qualebex.ui.likedislike;

import android.util.Log;

import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.controllers.LikeReplyListener;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The like states of the contents a screen shows, shared by all their like buttons: fetched in one
 * batch, changed by toggle, and shown again on every bound LikeViewCtrl of the same content.
 */
public class LikesViewCtrl {

    /**
     * An activity whose screens show like buttons.
     */
    public interface LikesContainer {
        LikesViewCtrl getLikesViewCtrl();
    }

    public final LikeCtrl likeCtrl;
    public final HashMap<String, LikeStatus> statuses = new HashMap<>();
    public final ArrayList<LikeViewCtrl> views = new ArrayList<>();

    public LikesViewCtrl(VolleyUi ui) {
        this.likeCtrl = new LikeCtrl(ui);
    }

    public LikeStatus getStatus(ContentId id) {
        String key = id.getDomain() + "/" + id.getId();
        LikeStatus status = statuses.get(key);
        if (status == null) {
            status = new LikeStatus(id);
            statuses.put(key, status);
        }
        return status;
    }

    public void fetchAll(List<ContentId> ids) {
        likeCtrl.fetchIds(ids, new CoreController.ParsedResponse<List<Like>>() {
            @Override
            public void onSuccess(List<Like> likes) {
                for (Like like : likes) update(like);
            }

            @Override
            public void onError(String error) {
                Log.d("LikesViewCtrl", "likes not fetched: " + error);
            }
        });
    }

    /**
     * Removes the like when there is one, adds it otherwise; the new state reaches the callback
     * once the server has it.
     */
    public void toggle(final LikeStatus status, final CoreController.ParsedResponse<Like> callback) {
        CoreController.ParsedResponse<Like> done = new CoreController.ParsedResponse<Like>() {
            @Override
            public void onSuccess(Like like) {
                update(like);
                callback.onSuccess(like);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        };
        if (status.haveLike()) {
            likeCtrl.removeLike(status.getLike(), done);
        } else {
            likeCtrl.addLike(LikeReplyListener.like(status.id, false), done);
        }
    }

    public void update(Like like) {
        LikeStatus status = getStatus(like.getId());
        status.like = like;
        for (LikeViewCtrl view : views) {
            if (view.likeStatus == status) view.showLike(status.haveLike());
        }
    }

    public void register(LikeViewCtrl view) {
        views.add(view);
    }

    public void unregister(LikeViewCtrl view) {
        views.remove(view);
    }

    public void clear() {
        statuses.clear();
    }
}
