package it.qualebex.qualebex.dataModels;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A user as lists and feed entries show it.
 * keys: id, name, image (picture URL), has_image.
 */
public class User {

    public final String id;
    public final String name;
    public final String image;
    public final boolean hasPicture;

    public User(final JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        image = json.optString("image");
        hasPicture = json.optBoolean("has_image");
    }

    /**
     * Entries that are not objects are skipped.
     */
    public static ArrayList<User> getList(final JSONArray array) {
        final ArrayList<User> users = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i) != null) users.add(new User(array.optJSONObject(i)));
        }
        return users;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean isHasPicture() {
        return hasPicture;
    }
}
