package it.qualebex.qualebex.dataModels;

import org.json.JSONObject;

/**
 * An avatar the user can choose as profile picture.
 * keys: avatar (small image URL), portrait (large image URL).
 */
public class Avatar {

    public final String avatar;
    public final String portrait;

    public Avatar(final JSONObject json) {
        avatar = json.optString("avatar");
        portrait = json.optString("portrait");
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPortrait() {
        return portrait;
    }
}
