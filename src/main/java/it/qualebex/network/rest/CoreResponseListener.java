package it.qualebex.network.rest;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;

/**
 * Receives one request's outcome: the reply through onSuccess, a network, HTTP or parse failure
 * through onError. A JSONException thrown by onSuccess also ends in onError, as a ParseError.
 */
public abstract class CoreResponseListener<T> implements Response.Listener<T> {

    // written on Volley's network thread, read on the main thread
    private volatile Map<String, String> resultHeaders;

    public abstract void onSuccess(T response) throws JSONException;

    public abstract void onError(VolleyError error);

    @Override
    public void onResponse(T response) {
        try {
            onSuccess(response);
        } catch (JSONException e) {
            onError(new ParseError(e));
        }
    }

    public void setResHeaders(Map<String, String> headers) {
        resultHeaders = headers;
    }

    /**
     * The reply's headers, or null when the request set none.
     */
    public Map<String, String> getResultHeaders() {
        return resultHeaders;
    }
}
