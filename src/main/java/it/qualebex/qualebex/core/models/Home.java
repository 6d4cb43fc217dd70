package it.qualebex.qualebex.core.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of the home: its blocks, to which ads are merged, and the number of pages.
 * keys: objects (array of {@link Block}), pages.
 */
public class Home {

    public final List<Block> blocks = new ArrayList<>();
    public final int pages;

    public Home(final JSONObject json) throws JSONException {
        final JSONArray objects = json.getJSONArray("objects");
        for (int i = 0; i < objects.length(); i++) {
            blocks.add(new Block(objects.getJSONObject(i)));
        }
        pages = json.optInt("pages");
    }

    public int getPages() {
        return pages;
    }
}
