/*
 * Multipart upload whose reply is delivered as a raw string. parseNetworkResponse intercepts only
 * a JSON object body for which onRefreshToken.isGuestTokenExpired holds: it hands this request to
 * onRefreshToken and returns a LOGIN_ERROR error. Any other body, JSON or not, has its headers
 * saved on the listener and goes to the superclass.
 */
package it.qualebex.network.rest;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import app.exo.BillingListener;

import it.qualebex.network.rest.multipart.FileData;
import it.qualebex.network.rest.multipart.MultipartRequest;
import it.qualebex.network.uielements.CoreActivity;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreStringMultipartRequest extends MultipartRequest {

    public final CoreResponseListener<String> responseListener;
    public final CoreActivity.OnRefreshToken onRefreshToken;

    public CoreStringMultipartRequest(int method, String url, Map<String, String> header, Map<String, String> params, Map<String, FileData> fileParams, CoreResponseListener<String> responseListener, CoreActivity.OnRefreshToken onRefreshToken) {
        super(method, url, header, params, fileParams, new BillingListener(responseListener), onRefreshToken);
        this.responseListener = responseListener;
        this.onRefreshToken = onRefreshToken;

    }

    @Override
    public void deliverResponse(NetworkResponse response) {
         // Decodes with the platform default charset, while the token check used the charset from
         // the headers.
         responseListener.onResponse(new String(response.data));
    }

    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            JSONObject jsonObject = new JSONObject(jsonString);
            if (onRefreshToken.isGuestTokenExpired(jsonObject)) {
                onRefreshToken.onRefreshToken(this);
                return Response.error(new ParseError(new Exception("LOGIN_ERROR")));

            } else {
                responseListener.setResHeaders(response.headers);
                return super.parseNetworkResponse(response);
            }
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            // Unlike the JSON request types, a body that is not a JSON object, such as plain text
            // or an array, is accepted here as a normal reply.
            responseListener.setResHeaders(response.headers);
            return super.parseNetworkResponse(response);
        }
    }
}
