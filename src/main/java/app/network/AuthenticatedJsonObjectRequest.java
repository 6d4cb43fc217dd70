package app.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import app.exo.BillingListener;

import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a request for a cached JSON response. Also tries to refresh
 * the token if it has expired.
 */
public final class AuthenticatedJsonObjectRequest extends JsonObjectRequest {

    public Map<String, String> headers;
    public final CoreResponseListener<JSONObject> listener;
    public String body;
    public CoreActivity.OnRefreshToken tokenRefresher;

    /**
     * Instantiates an authenticated request with a string body that returns a cached JsonObject.
     * @param url The url for the request.
     * @param headers The headers for the request.
     */
    public AuthenticatedJsonObjectRequest(int method, @NonNull final String url, Map<String, String> headers,
                                          @Nullable String requestBody, CoreResponseListener<JSONObject> listener, CoreActivity.OnRefreshToken tokenRefresher) {
        super(method, url,
                null,
                Objects.requireNonNull(listener),
                new BillingListener(listener));
        this.headers = headers;
        this.listener = listener;
        this.body = requestBody;
        this.tokenRefresher=tokenRefresher;
    }

    /**
     * Instantiates an authenticated request with a JSON body that returns a cached JsonObject.
     * @param url The url for the request.
     * @param headers The headers for the request.
     */
    public AuthenticatedJsonObjectRequest(int method, @NonNull final String url, Map<String, String> headers,
                                          @Nullable JSONObject jsonRequest, CoreResponseListener<JSONObject> listener, CoreActivity.OnRefreshToken tokenRefresher) {
        super(method, url,
                jsonRequest,
                Objects.requireNonNull(listener),
                new BillingListener(listener));
        this.headers = headers;
        this.listener = listener;
        this.tokenRefresher=tokenRefresher;
    }

    /**
     * In case of body, send it instead of super's get.
     * */
    @Override
    public final byte[] getBody() {
        if (this.body != null) {
            return this.body.getBytes();
        } else {
            return super.getBody();
        }
    }

    /**
     * Returns the headers given to the request.
     */
    @Override
    public final Map<String, String> getHeaders() {
        return this.headers;
    }

    @Override
    public final com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            JSONObject jsonResponse = new JSONObject(jsonString);

            if (tokenRefresher.isGuestTokenExpired(jsonResponse)) {
                tokenRefresher.onRefreshToken(this);
                return com.android.volley.Response.error(new ParseError(new Exception("LOGIN_ERROR")));
            }
            listener.setResHeaders(response.headers);
            return com.android.volley.Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return com.android.volley.Response.error(new ParseError(e));
        }
    }
}
