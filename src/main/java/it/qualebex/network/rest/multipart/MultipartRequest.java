/*
 * Builds a multipart/form-data body: each text param, then each file part, each opened by this
 * request's boundary, then a closing boundary. The reply is passed on unparsed, with its cache
 * headers.
 */
package it.qualebex.network.rest.multipart;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import it.qualebex.network.uielements.CoreActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Sends params and files as multipart/form-data and hands the raw reply to the subclass, which
 * checks it for an expired guest token through onRefreshToken.
 */
public abstract class MultipartRequest extends Request<NetworkResponse> {

    /**
     * A random UUID for each request makes the delimiter unlikely to occur in any part's content;
     * the same value must appear in both the content type and the body.
     */
    private final String boundary = "multipart-" + UUID.randomUUID();
    public final Map<String, String> headers;
    public final Map<String, String> params;
    public final Map<String, FileData> fileParams;

    public MultipartRequest(int method, String url, @Nullable Map<String, String> headers, @Nullable Map<String, String> params,
                            @Nullable Map<String, FileData> fileParams, Response.ErrorListener errorListener, CoreActivity.OnRefreshToken onRefreshToken) {
        super(method, url, errorListener);
        this.headers = headers;
        this.params = params;
        this.fileParams = fileParams;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Null headers fall back to Volley's default headers.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Example: key title and value Hi give --boundary, a Content-Disposition line with
                // name="title", a blank line, Hi and a CRLF.
                write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n" + param.getValue() + "\r\n");
            }
        }
        if (fileParams != null) {
            for (Map.Entry<String, FileData> file : fileParams.entrySet()) {
                FileData data = file.getValue();
                write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\"" + data.fileName
                        + "\"\r\nContent-Type: " + data.mimeType + "\r\n\r\n");
                // The file bytes go in unchanged, and only the text around them is UTF-8 encoded;
                // the CRLF that follows ends the part before the next delimiter.
                body.write(data.content, 0, data.content.length);
                write(body, "\r\n");
            }
        }
        // The closing delimiter ends with two extra dashes, which marks the end of the whole body.
        write(body, "--" + boundary + "--\r\n");
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // UTF-8 makes non-ASCII keys, values and file names encode the same on every device.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }
}
