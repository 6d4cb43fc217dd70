package it.qualebex.qualebex.core.models.usercontent;

import org.json.JSONObject;

/**
 * A content the user uploaded, with its review status.
 * keys: id, title, status ("APPROVED", "REJECTED", anything else: awaiting review).
 */
public class UserContent {

    public final String id;
    public final String title;
    public final String status;

    public UserContent(final JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        status = json.optString("status");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }
}
