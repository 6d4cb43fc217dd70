package it.qualebex.qualebex.core.models.fiters;

import org.json.JSONObject;

/**
 * A search filter value (a sort order, a model, a type, …).
 * keys: name (the value sent), title (shown).
 */
public class Filter {

    public final String name;
    public final String title;

    public Filter(final JSONObject json) {
        name = json.optString("name");
        title = json.optString("title");
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
