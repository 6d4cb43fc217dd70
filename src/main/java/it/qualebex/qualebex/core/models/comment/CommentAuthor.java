package it.qualebex.qualebex.core.models.comment;

import org.json.JSONObject;

/**
 * The author of a comment, also the public profile of a user.
 * keys: id, name, image (avatar URL, named "avatar_…"; the "portrait_…" file is the large one).
 */
public class CommentAuthor {

    public final String id;
    public final String name;
    public final String pictureUrl;

    public CommentAuthor(final JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        pictureUrl = json.optString("image");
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
}
