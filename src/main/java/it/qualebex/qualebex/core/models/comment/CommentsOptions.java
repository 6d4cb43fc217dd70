package it.qualebex.qualebex.core.models.comment;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * How the comments of a content are shown, from the reply to comment/options, with the API base
 * and the content id the comments belong to. Serializable, to travel in a fragment's arguments.
 * keys: code ("COMMENTS_CLOSED": read only; "COMMENTS_DISABLED": no comments), response{threaded}.
 */
public class CommentsOptions implements Serializable {

    public static final String COMMENTS_CLOSED = "COMMENTS_CLOSED";
    public static final String COMMENTS_DISABLED = "COMMENTS_DISABLED";

    public final String url;
    public final String id;
    public final String code;
    public final boolean threaded;

    public CommentsOptions(final String url, final String id, final JSONObject reply) {
        this.url = url;
        this.id = id;
        code = reply.optString("code");
        final JSONObject response = reply.optJSONObject("response");
        threaded = response != null && response.optBoolean("threaded");
    }

    public String getUrl() {
        return url;
    }

    public String getContentId() {
        return id;
    }

    public boolean isThreaded() {
        return threaded;
    }

    public boolean isCommentButtonVisible() {
        return !COMMENTS_DISABLED.equals(code);
    }

    public boolean isCommentAreaVisible() {
        return !COMMENTS_CLOSED.equals(code);
    }
}
