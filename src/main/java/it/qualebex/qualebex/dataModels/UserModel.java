package it.qualebex.qualebex.dataModels;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user: the profile the server sends, plus the session token and sign-in type the
 * app adds to it.
 * keys: token, type, id, email (the server's profile has e_mail), user_name, display_name,
 * first_name, last_name, gender ("0", "m", "f"), year, province, city, zone, street, street_number
 * (number, the app's copy of it, stands in when it is missing), show_last_name, show_year,
 * hide_zone (true when absent), has_password, has_image, image{avatar}, gps{latitude, longitude},
 * biography.
 */
public class UserModel {

    /**
     * A position as the server sends it, in text.
     */
    public static class Gps {

        public final String latitude;
        public final String longitude;

        public Gps(final JSONObject json) {
            latitude = json.optString("latitude");
            longitude = json.optString("longitude");
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }

    public final JSONObject json;

    public UserModel(final JSONObject json) {
        this.json = json;
    }

    /**
     * Null when the text is not a JSON object.
     */
    public static UserModel fromJson(final String text) {
        try {
            return new UserModel(new JSONObject(text));
        } catch (final JSONException e) {
            Log.d("UserModel", "Failed to read user " + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * The JSON this user was built from, as text for {@link #fromJson}.
     */
    public String toJson() {
        return json.toString();
    }

    public String getToken() {
        return json.optString("token");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getId() {
        return json.optString("id");
    }

    public String getEmail() {
        return json.optString("email", json.optString("e_mail"));
    }

    public String getUserName() {
        return json.optString("user_name");
    }

    public String getDisplayName() {
        return json.optString("display_name");
    }

    public String getFirstName() {
        return json.optString("first_name");
    }

    public String getLastName() {
        return json.optString("last_name");
    }

    public String getGender() {
        return json.optString("gender");
    }

    public String getYear() {
        return json.optString("year");
    }

    public String getProvince() {
        return json.optString("province");
    }

    public String getCity() {
        return json.optString("city");
    }

    public String getZone() {
        return json.optString("zone");
    }

    public String getAddress() {
        return json.optString("street");
    }

    public String getStreetNumber() {
        return json.optString("street_number", json.optString("number"));
    }

    public boolean isShowLastName() {
        return json.optBoolean("show_last_name");
    }

    public boolean isShowYear() {
        return json.optBoolean("show_year");
    }

    public boolean isHideZone() {
        return json.optBoolean("hide_zone", true);
    }

    public boolean isHasPassword() {
        return json.optBoolean("has_password");
    }

    public boolean isHasImage() {
        return json.optBoolean("has_image");
    }

    /**
     * The avatar URL, "" without an image.
     */
    public String getImage() {
        final JSONObject image = json.optJSONObject("image");
        return image == null ? "" : image.optString("avatar");
    }

    /**
     * Null when the profile has no position.
     */
    public Gps getGps() {
        final JSONObject gps = json.optJSONObject("gps");
        return gps == null ? null : new Gps(gps);
    }

    public String getBiography() {
        return json.optString("biography");
    }
}
