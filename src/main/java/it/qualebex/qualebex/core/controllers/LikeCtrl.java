/*
 * Turns like and reaction actions from the UI into calls on the REST layer (the inherited rest
 * field cast to APICtrl). Each call carries the token from getToken and a response wrapper that
 * delivers the result to the caller's listener. Most of these wrappers override onError so that
 * failures go through checkToken with the current view instead of straight to the listener.
 * fetchIds splits a mixed list of content ids into one getLikes call per domain. It then runs
 * those calls together through MultipleCoreRequests and hands their combined result to a
 * MultipleRequestsResponse that holds the caller's listener.
 */
package it.qualebex.qualebex.core.controllers;

import callbacks.MultipleRequestsResponse;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LikeCtrl extends UICtrl {
    public LikeCtrl(VolleyUi view) {
        super(view);
    }

    /**
     * Looks up likes by numeric user id rather than by content id; errors take the checkToken
     * route.
     */
    public void getUserLikes(int userId, CoreController.ParsedResponse<List<Like>> responseListener) {
        // Captured because inside the anonymous listener below, this would mean the listener and
        // not the controller.
        final LikeCtrl ctr = this;

        ((APICtrl)rest).getLikes(userId, getToken(), new UserLikesResponse(responseListener) {
            @Override
            public void onError(String errorMsg) {
                // The error string, the view and the same listener are handed to checkToken; the
                // listener is not called directly here.
                ctr.checkToken(errorMsg, getView(), responseListener);
            }
        });
    }

    /**
     * The three reaction calls pass their wrappers without an onError override, so errors are left
     * to each wrapper's own handling and do not go through checkToken.
     */
    public void addItemReaction(String id,  CoreResponseListener<String> responseListener){
        ((APICtrl)rest).addItemReaction(getToken(),id,new ItemReactionAddListener(responseListener));
    }

    public void removeItemReaction(String id,  CoreResponseListener<String> responseListener){
        ((APICtrl)rest).removeItemReaction(getToken(),id,new ItemReactionRemoveListener(responseListener));

    }

    public void getReaction(String id,  CoreController.ParsedResponse<Reaction> responseListener){
        ((APICtrl)rest).getReaction(getToken(),id,new ReactionFetchResponse(responseListener));

    }
    /**
     * An empty list gives no domains and so an empty request array.
     */
    public void fetchIds(List<ContentId> ids, CoreController.ParsedResponse<List<Like>> responseListener) {
        final LikeCtrl ctr = this;

        // Example: ids (a,d1), (b,d2), (c,d1) give the map {d1:[a,c], d2:[b]} and domains [d1,
        // d2]. The separate list keeps first-seen domain order, which the HashMap does not, and
        // the request array below is filled in that order.
        Map<String, ArrayList<String>> likesCtrlIds = new HashMap<String, ArrayList<String>>();
        ArrayList<String> domains = new ArrayList<String>();

        //For every item in list create a map with id and domain, and an array with domains
        for (ContentId id : ids) {
            // Only the first id of a domain creates its list and records the domain, so each
            // domain appears once in domains.
            if (!likesCtrlIds.containsKey(id.getDomain())) {
                likesCtrlIds.put(id.getDomain(), new ArrayList<String>());
                domains.add(id.getDomain());
            }

            ArrayList<String> list = likesCtrlIds.get(id.getDomain());
            if (list != null)
                list.add(id.getId());
        }

        //Create an array of CtrlRequests from the domians array
        MultipleCoreRequests.CtrlRequest requests[] = new MultipleCoreRequests.CtrlRequest[domains.size()];
        for (int i = 0; i < domains.size(); i++) {
            // Each request names this controller and the method by the string "getLikes", together
            // with one domain and its id list. Because the method is named by text, renaming
            // getLikes does not update this string.
            requests[i] = new MultipleCoreRequests.CtrlRequest<>(
                    ctr,
                    "getLikes",
                    domains.get(i),
                    likesCtrlIds.get(domains.get(i)));
        }

        MultipleCoreRequests mRequests = new MultipleCoreRequests(requests);
        // The same request array goes to the combined response as well, next to the caller's
        // listener.
        mRequests.start(new MultipleRequestsResponse(requests, responseListener));
    }

    // Retrieve a list of like objects from a list of ids with the same domain
    public void getLikes(String domain, ArrayList<String> ids, CoreController.ParsedResponse<ArrayList<Like>> responseListener) {
        final LikeCtrl ctr = this;

        ((APICtrl)rest).getLikes(ids, domain, getToken(), new LikesFetchResponse(responseListener, ids, domain) {
            @Override
            public void onError(String errorMsg) {
                ctr.checkToken(errorMsg, getView(), responseListener);
            }
        });
    }

    /**
     * Fetches one like by the id and domain of a single ContentId; the ContentId itself is also
     * handed to the response wrapper.
     */
    public void fetchId(ContentId id, CoreController.ParsedResponse<Like> responseListener) {
        final LikeCtrl ctr = this;

        ((APICtrl)rest).getLike(id.getId(), id.getDomain(), getToken(), new LikeFetchResponse(responseListener, id) {
            @Override
            public void onError(String errorMsg) {
                ctr.checkToken(errorMsg, getView(), responseListener);
            }
        });
    }


    /**
     * Takes a raw id and domain and reports a String result. The overload taking a Like sends the
     * same id and domain but gives the Like to its wrapper, so it reports a Like.
     */
    public void addLike(String id, String domain, final CoreController.ParsedResponse<String> responseListener) {
        final LikeCtrl ctr = this;

        ((APICtrl)rest).addLike(id, domain, getToken(), new LikeByIdAddResponse(responseListener) {
            @Override
            public void onError(String errorMsg) {
                ctr.checkToken(errorMsg, getView(), responseListener);
            }
        });
    }


    /**
     * Mirrors addLike(String, String, ...) for removal, with the same checkToken error route.
     */
    public void removeLike(String id, String domain, final CoreController.ParsedResponse<String> responseListener) {
        final LikeCtrl ctr = this;

        ((APICtrl)rest).removeLike(id, domain, getToken(), new LikeByIdRemoveResponse(responseListener) {
            @Override
            public void onError(String errorMsg) {
                ctr.checkToken(errorMsg, getView(), responseListener);
            }
        });
    }

    public void addLike(Like like, final CoreController.ParsedResponse<Like> responseListener) {
        final LikeCtrl ctr = this;

        ((APICtrl)rest).addLike(like.getId().getId(), like.getId().getDomain(), getToken(), new LikeAddResponse(responseListener, like) {
            @Override
            public void onError(String errorMsg) {
                ctr.checkToken(errorMsg, getView(), responseListener);
            }
        });
    }


    public void removeLike(Like like, final CoreController.ParsedResponse<Like> responseListener) {
        final LikeCtrl ctr = this;

        ((APICtrl)rest).removeLike(like.getId().getId(), like.getId().getDomain(), getToken(), new LikeRemoveResponse(responseListener, like) {
            @Override
            public void onError(String errorMsg) {
                ctr.checkToken(errorMsg, getView(), responseListener);
            }
        });
    }
}
