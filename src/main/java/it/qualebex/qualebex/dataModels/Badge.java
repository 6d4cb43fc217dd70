package it.qualebex.qualebex.dataModels;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A badge, and whether the user earned it.
 * keys: name, title, image, earned (whether the user has it yet).
 */
public class Badge {

    public final String name;
    public final String title;
    public final String image;
    public final boolean earned;

    public Badge(final JSONObject json) {
        name = json.optString("name");
        title = json.optString("title");
        image = json.optString("image");
        earned = json.optBoolean("earned");
    }

    /**
     * Entries that are not objects are skipped.
     */
    public static ArrayList<Badge> getList(final JSONArray array) {
        final ArrayList<Badge> badges = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i) != null) badges.add(new Badge(array.optJSONObject(i)));
        }
        return badges;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
