package it.qualebex.qualebex.core.models.comment;

import org.json.JSONObject;

/**
 * The author of a comment, also the public profile of a user.
 * keys: id, name, image (avatar URL, named "avatar_…"; the "portrait_…" file is the large one),
 * biography and zone (of a public profile).
 */
public class CommentAuthor {

    public final String id;
    public final String name;
    public final String pictureUrl;
    public final String biography;
    public final String zone;

    public CommentAuthor(final JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        pictureUrl = json.optString("image");
        biography = json.optString("biography");
        zone = json.optString("zone");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getBiography() {
        return biography;
    }

    public String getZone() {
        return zone;
    }
}
