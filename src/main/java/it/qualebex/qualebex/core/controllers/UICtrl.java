package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreRest;
import it.qualebex.network.uielements.VolleyUi;

/**
 * Base of the app's controllers: the API client for the view, the session, and the token each call
 * sends (the signed-in user's, else the guest's).
 */
public class UICtrl extends CoreController<VolleyUi> {

    public final CoreRest rest;

    public UICtrl(VolleyUi view) {
        super(view);
        rest = new APICtrl(view);
    }

    public QualeBexSession getSession() {
        return QualeBexSession.getInstance(getView().getContext());
    }

    /**
     * The signed-in user's token, else the guest token; null for a guest before the first guest
     * token arrives.
     */
    @Nullable
    public String getToken() {
        QualeBexSession session = getSession();
        return session.isLoggedIn() ? session.getUser().getToken() : session.getGuestToken();
    }

    /**
     * Gives the token at once when there is one; otherwise a guest token is fetched first.
     */
    public void getToken(ParsedResponse<String> callback) {
        String token = getToken();
        if (token != null) {
            callback.onSuccess(token);
        } else {
            new GuestSessionCtrl(getView()).fetchGuestToken(callback);
        }
    }

    /**
     * Reports a failed call to listener. A guest who has no token yet (so the call went without
     * one) gets one fetched, which the next call sends.
     */
    public void checkToken(String error, VolleyUi view, ParsedResponse<?> listener) {
        if (getToken() == null) {
            new GuestSessionCtrl(view).fetchGuestToken(new CoreRest.ErrorCallback());
        }
        listener.onError(error);
    }
}
