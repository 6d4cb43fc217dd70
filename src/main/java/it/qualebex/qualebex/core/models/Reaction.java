package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

/**
 * The user's reaction ("like") to a comment or an item.
 * keys: id, reaction (true when the user reacted).
 */
public class Reaction {

    public final String id;
    public final boolean reaction;

    public Reaction(final JSONObject json) {
        id = json.optString("id");
        reaction = json.optBoolean("reaction");
    }

    public String getId() {
        return id;
    }

    public boolean isReaction() {
        return reaction;
    }
}
