package app.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;

import app.exo.BillingListener;

import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a request for a cached JSON response. Also tries to refresh
 * the token if it has expired.
 */
public final class AuthenticatedJsonArrayRequest extends JsonArrayRequest {

    public final Map<String, String> headers;
    public String body;
    public CoreActivity.OnRefreshToken tokenRefresher;
    public final CoreResponseListener<JSONArray> listener;

    /**
     * Instantiates an authenticated request with a string body that returns a cached JsonArray.
     * @param url The url for the request.
     * @param headers The headers for the request.
     */
    public AuthenticatedJsonArrayRequest(int method, @NonNull final String url, Map<String, String> headers,
                                         @Nullable String requestBody, CoreResponseListener<JSONArray> listener, CoreActivity.OnRefreshToken tokenRefresher) {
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
     * Instantiates an authenticated request with a JSON body that returns a cached JsonArray.
     * @param url The url for the request.
     * @param headers The headers for the request.
     */
    public AuthenticatedJsonArrayRequest(int method, @NonNull final String url, Map<String, String> headers,
                                         @Nullable JSONArray jsonRequest, CoreResponseListener<JSONArray> listener, CoreActivity.OnRefreshToken tokenRefresher) {
        super(method, url,
                jsonRequest,
                Objects.requireNonNull(listener),
                new BillingListener(listener));
        this.headers = headers;
        this.listener = listener;
        this.tokenRefresher=tokenRefresher;
    }

    /**
     * In case of body, send it instead of super's function.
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
    public final com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        String jsonString = "";
        try {
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            jsonString = new String(response.data);
        }

        try {
            JSONArray jsonArrayResponse = new JSONArray(jsonString);
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < jsonArrayResponse.length(); i++) {
                list.add(jsonArrayResponse.getJSONObject(i));

                if (tokenRefresher.isGuestTokenExpired(list.get(i))) {
                    tokenRefresher.onRefreshToken(this);
                    return com.android.volley.Response.error(new ParseError(new Exception("LOGIN_ERROR")));
                }
            }
            listener.setResHeaders(response.headers);
            return com.android.volley.Response.success(jsonArrayResponse, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException je) {
            return com.android.volley.Response.error(new ParseError(new Exception(je.getLocalizedMessage())));
        }
    }
}
