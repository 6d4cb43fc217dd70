package it.qualebex.qualebex.dataModels;

import org.json.JSONObject;

/**
 * A kind of content the user can upload (report, event, discussion, product).
 * keys: type (the upload kind, its name), title (shown).
 */
public class ContentTypeCategoryModel {

    public final String name;
    public final String title;

    public ContentTypeCategoryModel(final JSONObject json) {
        name = json.optString("type");
        title = json.optString("title");
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
