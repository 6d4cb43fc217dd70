package it.qualebex.qualebex.core.models.content.details;

import org.json.JSONObject;

/**
 * The author of a content.
 * keys: id, title (name), image (picture URL), magazine (icon URL of the author's magazine, absent
 * for none), uri (author page).
 */
public class Author {

    public final String id;
    public final String name;
    public final String pictureUrl;
    public final String magazineUrl;
    public final String authorUrl;

    public Author(final JSONObject json) {
        id = json.optString("id");
        name = json.optString("title");
        pictureUrl = json.optString("image");
        magazineUrl = json.optString("magazine", null);
        authorUrl = json.optString("uri");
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

    public String getMagazineUrl() {
        return magazineUrl;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }
}
