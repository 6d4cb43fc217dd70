/*
 * Reads the four target fields of a push notification payload from JSON and carries them between
 * components as a Parcelable. fromJson turns payload text into an instance, or null when the text
 * does not parse. The JSON constructor reads each key with optString, so a missing key gives ""
 * instead of an error. writeToParcel and the Parcel constructor handle the same four strings in
 * the same order (type, domain, id, url), and CREATOR rebuilds instances through that constructor.
 */
package it.qualebex.qualebex.dataModels;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a push notification points at, from its "data" JSON; travels to MainActivity as an extra.
 * keys: object_type, object_domain, object_type_id, object_type_url.
 */
public class NotificationEvent implements Parcelable {

    public final String type;
    public final String domain;
    public final String id;
    public final String url;

    /**
     * optString without a fallback gives "" for a missing key and turns non-string values into
     * text, so no field here is ever null.
     */
    public NotificationEvent(final JSONObject json) {
        type = json.optString("object_type");
        domain = json.optString("object_domain");
        id = json.optString("object_type_id");
        url = json.optString("object_type_url");
    }

    /**
     * Null when the text is not a JSON object.
     */
    public static NotificationEvent fromJson(final String text) {
        try {
            // A JSONException means the text is not a JSON object; it is logged and turned into
            // null, so callers must check the result.
            return new NotificationEvent(new JSONObject(text));
        } catch (final JSONException e) {
            Log.d("NotificationEvent", "Failed to read the payload " + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Reads the strings in the exact order writeToParcel writes them; reordering either side would
     * swap fields, e.g. the domain would land in type.
     */
    public NotificationEvent(final Parcel in) {
        type = in.readString();
        domain = in.readString();
        id = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(type);
        out.writeString(domain);
        out.writeString(id);
        out.writeString(url);
    }

    @Override
    public int describeContents() {
        // None of the fields are file descriptors, so no content flags are reported.
        return 0;
    }

    /**
     * The framework looks up this static CREATOR field to rebuild instances from a parcel.
     */
    public static final Creator<NotificationEvent> CREATOR = new Creator<NotificationEvent>() {
        @Override
        public NotificationEvent createFromParcel(final Parcel source) {
            return new NotificationEvent(source);
        }

        @Override
        public NotificationEvent[] newArray(final int size) {
            return new NotificationEvent[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getDomain() {
        return domain;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
