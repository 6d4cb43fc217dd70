package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

/**
 * A topic (category, user, …) the user asked not to be shown.
 * keys: object_id, object_domain, object_type, title.
 */
public class Dislike {

    public final String id;
    public final String domain;
    public final String type;
    public final String title;

    public Dislike(final JSONObject json) {
        id = json.optString("object_id");
        domain = json.optString("object_domain");
        type = json.optString("object_type");
        title = json.optString("title");
    }

    public String getId() {
        return id;
    }

    public String getDomain() {
        return domain;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
