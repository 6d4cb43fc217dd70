/*
 * Sends the user's account requests through the APICtrl that the UICtrl base holds as rest. Each
 * JSON reply becomes a model, string or list for a CoreController.ParsedResponse or
 * CoreResponseListener. Most calls pass the value from getToken(); the author profile and comment
 * fetches use an author id instead. Where a "success" flag is read, the server's "description"
 * serves as error text. Transport errors fall back to a localized string when the VolleyError has
 * no message. For a logged-in session, non-empty comment lists get their reactions through a
 * CommentsCtrl.
 */
package it.qualebex.qualebex.core.controllers;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.usercontent.UserContent;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.Avatar;
import it.qualebex.qualebex.dataModels.Badge;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller for account, profile and user-content requests. The session is the QualeBexSession
 * singleton for the view's context.
 */
public class UserCtrl extends UICtrl {

    /**
     * getUpdatedUserData copies email, token and street number from this session's user, and
     * getComments reads its login state and user id.
     */
    public final QualeBexSession session;

    public UserCtrl(VolleyUi view) {
        super(view);

        session = QualeBexSession.getInstance(view.getContext());
    }

    public void changePassword(HashMap<String, String> param, final CoreController.ParsedResponse<String> listener) {

        ((APICtrl) rest).changePassword(getToken(), param, new CoreResponseListener() {
            @Override
            public void onError(VolleyError error) {
                if (error.getMessage() != null)
                    listener.onError(error.getMessage());
                else
                    listener.onError(getView().getContext().getString(R.string.error_loading));
            }

            @Override
            public void onSuccess(Object response) throws JSONException {

                // This reply arrives as text and is parsed here; a malformed body throws
                // JSONException out of onSuccess.
                JSONObject object = new JSONObject((String) response);
                if (object.optBoolean("success")) {
                    // The server's description is also the success value, so the caller receives a
                    // message either way.
                    listener.onSuccess(object.optString("description"));
                } else {
                    listener.onError(object.optString("description"));
                }
            }
        });
    }

    /**
     * Delivers the reply's "response" object as raw JSON; getUpdatedUserData makes the same
     * request but builds a UserModel.
     */
    public void getUserData(final CoreController.ParsedResponse<JSONObject> listener) {

        ((APICtrl) rest).getUserData(getToken(), new CoreResponseListener() {
            @Override
            public void onError(VolleyError error) {
                if (error.getMessage() == null)
                    listener.onError(getView().getContext().getString(R.string.error_loading));
                else
                    listener.onError(error.getMessage());

                // String.valueOf logs a null message as "null".
                Log.d("getUserData", String.valueOf(error.getMessage()));
            }

            @Override
            public void onSuccess(Object response) {
                JSONObject json = (JSONObject) response;
                Log.d("getUserData", json.toString());
                if (json.optBoolean("success")) {
                    JSONObject data = json.optJSONObject("response");
                    // A successful reply with no "response" object ends without calling the
                    // listener.
                    if (data == null) {
                        return;
                    }
                    listener.onSuccess(data);
                } else {
                    listener.onError(json.optString("description"));
                }
            }
        });
    }

    /**
     * The profile is looked up by authorId without a token, and errors go to the default handler
     * of CoreDefaultErrorResponseListener.
     */
    public void getAuthorProfile(String authorId, final CoreController.ParsedResponse<CommentAuthor> listener) {
        ((APICtrl) rest).getUserProfile(authorId, new CoreDefaultErrorResponseListener(listener) {
            @Override
            public void onSuccess(Object response) {
                JSONObject json = (JSONObject) response;
                // A null reply reports error_loading instead of building a CommentAuthor.
                if (json == null) {
                    listener.onError(getView().getContext().getString(R.string.error_loading));
                } else {
                    CommentAuthor mCommentAuthor = new CommentAuthor(json);
                    listener.onSuccess(mCommentAuthor);
                }
            }
        });
    }

    /**
     * Same request as getUserData, but it builds a UserModel. Email, token and street number are
     * copied from the current session into the reply before parsing, so the new model carries the
     * session's values for those fields; the street number only where the reply has none.
     */
    public void getUpdatedUserData(final CoreController.ParsedResponse<UserModel> listener) {

        ((APICtrl) rest).getUserData(getToken(), new CoreResponseListener() {
            @Override
            public void onError(VolleyError error) {
                if (error.getMessage() == null)
                    listener.onError(getView().getContext().getString(R.string.error_loading));
                else
                    listener.onError(error.getMessage());

                Log.d("getUserData", String.valueOf(error.getMessage()));
            }

            @Override
            public void onSuccess(Object response) {
                JSONObject json = (JSONObject) response;
                Log.d("getUserData", json.toString());
                if (json.optBoolean("success")) {
                    JSONObject data = json.optJSONObject("response");
                    // With success but no "response" object, neither callback runs.
                    if (data != null) {
                        try {
                            UserModel oldSession = session.getUser();
                            // put replaces any value the reply already has for these three keys,
                            // so the session's values end up in the model whether or not the reply
                            // had them.
                            data.put("email", oldSession.getEmail());
                            data.put("token", oldSession.getToken());
                            data.put("number", oldSession.getStreetNumber());
                        } catch (JSONException e) {
                            Log.d(getClass().getSimpleName(),
                                    String.format("Failed to update user session %s",
                                            e.getLocalizedMessage()));
                        }
                        UserModel user = new UserModel(data);
                        listener.onSuccess(user);
                    }
                } else {
                    listener.onError(json.optString("description"));
                }
            }
        });
    }

    public void updateUserData(HashMap<String, String> param, final CoreController.ParsedResponse<String> listener) {
        ((APICtrl) rest).updateUserData(getToken(), param, new UpdateUserCallbacks(listener));
    }

    /**
     * In this upload variant, progress and results go to the RequestObserverDelegate passed along
     * with lifecycleOwner, not to a ParsedResponse.
     */
    public void updateUserData(HashMap<String, String> param, LifecycleOwner lifecycleOwner, RequestObserverDelegate listener) {
        ((APICtrl) rest).updateAndUploadUserData(getView().getContext(), lifecycleOwner, getToken(), param, listener);
    }

    public void getUsersFromArea(final CoreController.ParsedResponse<List<User>> listener) {

        ((APICtrl) rest).getUsersFromArea(getToken(), new CoreResponseListener() {
            @Override
            public void onSuccess(Object response) throws JSONException {

                JSONObject result = (JSONObject) response;
                // Without an "objects" array the listener is never called; no success flag is
                // checked here.
                if (result.has("objects")) {
                    List<User> users = User.getList(result.getJSONArray("objects"));
                    listener.onSuccess(users);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (error.getMessage() != null) {
                    listener.onError(error.getMessage());
                } else {
                    // This call falls back to unknown_error, not to error_loading.
                    listener.onError(getView().getContext().getString(R.string.unknown_error));
                }
            }
        });
    }

    /**
     * Current user details, parsed by CurrentUserCallbacks for a UserModel listener.
     */
    public void me(final CoreController.ParsedResponse<UserModel> listener) {

        ((APICtrl) rest).getCurrentUserDetails(getToken(), new CurrentUserCallbacks(listener));
    }

    public void getAvatars(final CoreController.ParsedResponse<List<Avatar>> listener) {

        ((APICtrl) rest).getAvatars(getToken(), new AvatarsCallbacks(listener, listener));
    }

    public void getBadges(@Nullable String itemId, final CoreController.ParsedResponse<ArrayList<Badge>> listener) {

        // One handler serves both request forms below. The reply's "response" array becomes badges
        // with no success check, so a missing array throws JSONException.
        CoreResponseListener badgeListener = new CoreResponseListener() {
            @Override
            public void onError(VolleyError error) {

                if (error.getMessage() == null)
                    listener.onError(getView().getContext().getString(R.string.error_loading));
                else
                    listener.onError(error.getMessage());
            }

            @Override
            public void onSuccess(Object response) throws JSONException {

                JSONObject object = (JSONObject) response;
                JSONArray data = object.getJSONArray("response");
                ArrayList<Badge> badges = Badge.getList(data);
                listener.onSuccess(badges);
            }
        };

        // A null itemId selects the request form that takes no item id.
        if (itemId == null) {
            ((APICtrl) rest).getBadges(getToken(), badgeListener);
        } else {
            ((APICtrl) rest).getBadges(getToken(), badgeListener, itemId);
        }
    }

    public void getComments(final CoreController.ParsedResponse<List<Comment>> listener) {

        // Without a logged-in session there is no author id, so the error is reported before any
        // request.
        if (!session.isLoggedIn()) {
            listener.onError(getView().getContext().getString(R.string.error_loading));
            return;
        }
        String authorId = session.getUser().getId();
        // Fetches the user's own comments with page -1, through the default host.
        getAuthorComments(authorId, -1, listener);
    }

    public void getAuthorComments(String authorId, int page, CoreController.ParsedResponse<List<Comment>> listener) {
        // The default host goes through APICtrl.getBaseUrlProtocol first; callers that need
        // another host use the four-argument overload.
        String host = APICtrl.getBaseUrlProtocol("https://www.news.example/~shared/do/api/mobile-app/");
        getAuthorComments(authorId, page, listener, host);
    }

    /**
     * host is the base address for this request, and page goes to getUserComments unchanged.
     */
    public void getAuthorComments(String authorId, int page, final CoreController.ParsedResponse<List<Comment>> listener, String host) {

        // A null or empty authorId fails at once with error_loading, and no request is sent.
        if (authorId == null || authorId.isEmpty()) {
            listener.onError(getView().getContext().getString(R.string.error_loading));
            return;
        }
        // Created before the request so the reply handler can ask it for reactions.
        final CommentsCtrl ctrl = new CommentsCtrl(getView());
        ((APICtrl) rest).getUserComments(host, authorId, page, new CoreDefaultErrorResponseListener(listener) {
            @Override
            public void onSuccess(Object response) throws JSONException {


                JSONObject information = (JSONObject) response;

                ArrayList<Comment> commentList = new ArrayList<>();
                // A reply without "objects" throws JSONException out of onSuccess.
                JSONArray objects = information.getJSONArray("objects");

                for (int i = 0; i < objects.length(); i++) {

                    JSONObject object = objects.getJSONObject(i);
                    commentList.add(new Comment(object));
                }
                // Reactions are fetched only for a logged-in session and a non-empty list. The
                // first comment's domain is used for the whole list, and listener goes to
                // ctrl.getReactions instead of being called here.
                if (getSession().isLoggedIn() && commentList.size() > 0) {
                    boolean displayEmpty = false;
                    ctrl.getReactions(commentList.get(0).getDomain(), commentList, listener, displayEmpty);
                } else {
                    listener.onSuccess(commentList);
                }
            }
        });
    }

    /**
     * itemId may be null and is passed on as given.
     */
    public void getArticles(final CoreController.ParsedResponse<List<UserContent>> listener, @Nullable String itemId) {

        ((APICtrl) rest).getUserArticles(getToken(), itemId, new ArticlesCallbacks(listener, listener));
    }

    /**
     * The people the user ignores, as a List of User, to listener; a refused call is an error with
     * the server's description.
     */
    public void getIgnoreUserList(final CoreResponseListener listener) {
        ((APICtrl) rest).getIgnoreUserList(getToken(), new IgnoreListReply(listener) {
            @Override
            public void onReply(JSONObject reply) throws JSONException {
                // The ignored users come from the reply's "response" array; a missing array throws
                // JSONException.
                listener.onSuccess(User.getList(reply.getJSONArray("response")));
            }
        });
    }

    /**
     * Stops ignoring userId; listener gets the server's description.
     */
    public void removeIgnoreUserList(String userId, final CoreResponseListener listener) {
        ((APICtrl) rest).removeIgnoreUserList(getToken(), userId, new IgnoreListReply(listener) {
            @Override
            public void onReply(JSONObject reply) throws JSONException {
                listener.onSuccess(reply.optString("description"));
            }
        });
    }

    /**
     * Ignores userId: the user's posts and messages no longer reach the signed-in user; listener
     * gets the server's description.
     */
    public void addIgnoreUserList(String userId, final CoreResponseListener listener) {
        ((APICtrl) rest).addIgnoreUserList(getToken(), userId, new IgnoreListReply(listener) {
            @Override
            public void onReply(JSONObject reply) throws JSONException {
                listener.onSuccess(reply.optString("description"));
            }
        });
    }

    /**
     * A message to userId about the item itemId; the callback gets the server's description.
     */
    public void sendUserMessage(String userId, String itemId, String text, final CoreController.ParsedResponse<String> callback) {
        ((APICtrl) rest).sendUserMessage(getToken(), itemId, userId, text, new ReplyListener(callback) {
            @Override
            public void onReply(JSONObject reply) {
                callback.onSuccess(reply.optString("description"));
            }
        });
    }

    /**
     * A reply to an ignore-list call: without success its description reaches listener as the
     * error's message.
     */
    abstract static class IgnoreListReply extends CoreResponseListener<JSONObject> {

        /**
         * The caller's listener; refusals and network errors both end at its onError.
         */
        final CoreResponseListener<?> caller;

        IgnoreListReply(CoreResponseListener<?> caller) {
            this.caller = caller;
        }

        @Override
        public void onSuccess(JSONObject reply) throws JSONException {
            // Only a true "success" reaches the subclass's onReply. A refusal's description is
            // wrapped in a VolleyError, so callers get one error type for network and server
            // failures alike.
            if (reply.optBoolean("success")) {
                onReply(reply);
            } else {
                caller.onError(new VolleyError(reply.optString("description")));
            }
        }

        public abstract void onReply(JSONObject reply) throws JSONException;

        @Override
        public void onError(VolleyError error) {
            // Network errors pass on unchanged.
            caller.onError(error);
        }
    }
}
