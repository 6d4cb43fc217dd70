package it.qualebex.network.rest;

import android.util.Log;

import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import app.network.AuthenticatedJsonArrayRequest;
import app.network.AuthenticatedJsonObjectRequest;

import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;
import it.qualebex.network.uielements.VolleyUi;
import it.qualebex.qualebex.core.rest.APICtrl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the app's requests on one Volley queue. Each request gets the default headers (overridden
 * by its own), the default retry policy, and a URL resolved by resolveUrl. Every reply is checked
 * for an expired guest token (OnRefreshToken, implemented by the subclass).
 */
public abstract class CoreRest implements CoreActivity.OnRefreshToken {

    public enum Method {
        GET(Request.Method.GET),
        POST(Request.Method.POST),
        HEAD(Request.Method.HEAD);

        public final int value;

        Method(int value) {
            this.value = value;
        }
    }

    /**
     * For calls nobody waits on: errors only reach the log.
     */
    public static class ErrorCallback implements CoreController.ParsedResponse<Object> {
        @Override
        public void onSuccess(Object response) {
        }

        @Override
        public void onError(String error) {
            Log.e("CoreRest", error);
        }
    }

    /**
     * Sends a request again under a new URL with the default headers and no body; the JSON reply
     * goes to listener.
     */
    public class RefreshRequest extends JsonObjectRequest {
        public RefreshRequest(Response.Listener<JSONObject> listener, int method, String url, Response.ErrorListener errorListener) {
            super(method, url, (JSONObject) null, listener, errorListener);
        }

        @Override
        public Map<String, String> getHeaders() {
            return getDefaultHeaders();
        }
    }

    private static RequestQueue queue;

    public CoreRest(VolleyUi ui) {
        synchronized (CoreRest.class) {
            if (queue == null) {
                // what Volley.newRequestQueue builds, less its branch for old Android versions,
                // whose Apache HttpClient classes android-all lacks
                File cacheDir = new File(ui.getContext().getApplicationContext().getCacheDir(), "volley");
                queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
                queue.start();
            }
        }
    }

    /**
     * A relative URL is resolved against the default API base; every URL then passes through
     * APICtrl.getBaseUrlProtocol.
     */
    public static String resolveUrl(String url) {
        return APICtrl.getBaseUrlProtocol(url.matches("(?i)https?://.*") ? url : APICtrl.url(url));
    }

    /**
     * A new mutable map on each call, so subclasses can add to it.
     */
    public Map<String, String> getDefaultHeaders() {
        return new HashMap<>();
    }

    public RetryPolicy getDefaultRetryPolicy() {
        return new DefaultRetryPolicy();
    }

    public void requestJSONObject(Method method, String url, @Nullable Map<String, String> headers, CoreResponseListener<JSONObject> listener) {
        requestJSONObject(method, url, headers, null, listener);
    }

    public void requestJSONObject(Method method, String url, @Nullable Map<String, String> headers, @Nullable String body, CoreResponseListener<JSONObject> listener) {
        request(new AuthenticatedJsonObjectRequest(method.value, resolveUrl(url), withDefaults(headers), body, listener, this));
    }

    public void requestJsonArray(Method method, String url, @Nullable Map<String, String> headers, CoreResponseListener<JSONArray> listener) {
        request(new AuthenticatedJsonArrayRequest(method.value, resolveUrl(url), withDefaults(headers), (String) null, listener, this));
    }

    public void requestText(Method method, String url, @Nullable Map<String, String> headers, @Nullable String body, CoreResponseListener<String> listener) {
        request(new CoreStringRequest(method.value, resolveUrl(url), withDefaults(headers), body, listener, this));
    }

    public void request(Request<?> request) {
        request.setRetryPolicy(getDefaultRetryPolicy());
        queue.add(request);
    }

    private Map<String, String> withDefaults(@Nullable Map<String, String> headers) {
        Map<String, String> all = getDefaultHeaders();
        if (headers != null) {
            all.putAll(headers);
        }
        return all;
    }
}
