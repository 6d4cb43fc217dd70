/*
 * Volley string request that sends either a raw body or form params and returns the decoded reply
 * text. parseNetworkResponse decodes the body, then looks for an expired guest token in each
 * object of a top-level JSON array, or else in a top-level JSON object. A hit hands this request
 * to onRefreshToken and returns a LOGIN_ERROR error. Any other reply, including non-JSON text,
 * stores the headers on the listener and succeeds with cache headers parsed from the response.
 */
package it.qualebex.network.rest;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import app.exo.BillingListener;

import it.qualebex.network.uielements.CoreActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoreStringRequest extends StringRequest {

    public final CoreResponseListener<String> listener;
    public final Map<String, String> headers;
    public Map<String, String> params;
    public String body;
    public CoreActivity.OnRefreshToken onRefreshToken;

    /**
     * Leaves params null. If body is also null, getBody falls back to Volley's default, which
     * builds the body from getParams.
     */
    public CoreStringRequest(int method, String url, Map<String, String> headers, @Nullable String body, CoreResponseListener<String> listener, CoreActivity.OnRefreshToken onRefreshToken) {
        super(method, url, listener, new BillingListener(listener));
        this.headers = headers;
        this.listener = listener;
        this.body = body;
        this.onRefreshToken = onRefreshToken;
    }

    public CoreStringRequest(int method, String url, Map<String, String> headers, @Nullable Map<String, String> params, CoreResponseListener<String> listener, CoreActivity.OnRefreshToken onRefreshToken) {
        super(method, url, listener, new BillingListener(listener));
        this.headers = headers;
        this.listener = listener;
        this.params = params;
        this.onRefreshToken = onRefreshToken;

    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A non-null body wins over params and is encoded with the platform default charset.
        // Otherwise Volley encodes the map returned by getParams.
        if (body != null)
            return body.getBytes();
        else
            return super.getBody();
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        if (params != null)
            return params;
        else
            return super.getParams();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the constructor's map itself in place of Volley's default headers.
        return headers;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {

        String parsed;
        try {
            // Without a charset in Content-Type, the body is read as UTF-8.
            // An unsupported named charset falls back to the platform default below.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        try {
            // Example: for [{a},{b}], each object is checked in order and the first expired one
            // stops the loop. For [{a},5], the 5 makes getJSONObject throw and the object parse
            // below also fails on the array text. The reply then succeeds with only {a} checked.
            JSONArray jsonArray = new JSONArray(parsed);

            List<JSONObject> items = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                items.add(jsonArray.getJSONObject(i));
                if (onRefreshToken.isGuestTokenExpired(items.get(i))) {
                    onRefreshToken.onRefreshToken(this);
                    return Response.error(new ParseError(new Exception("LOGIN_ERROR")));
                }
            }

        } catch (JSONException e) {
            try {
                JSONObject jsonObject = new JSONObject(parsed);
                if (onRefreshToken.isGuestTokenExpired(jsonObject)) {
                    onRefreshToken.onRefreshToken(this);
                    return Response.error(new ParseError(new Exception("LOGIN_ERROR")));
                }
            } catch (JSONException ignored) {

            }
        }
        listener.setResHeaders(response.headers);
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
