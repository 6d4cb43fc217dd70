package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

/**
 * The like state of a content for the user.
 * keys: object_id, object_domain, enabled (true when the user likes it).
 */
public class Like {

    public final ContentId id;
    public final boolean enabled;

    public Like(final JSONObject json) {
        id = new ContentId(json.optString("object_id"), json.optString("object_domain"));
        enabled = json.optBoolean("enabled");
    }

    public ContentId getId() {
        return id;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
