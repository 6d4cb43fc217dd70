/*
 * Holds one ad parsed from JSON and carries it between Android components as a Parcelable. The
 * Parcel constructor must read the fields in exactly the order writeToParcel writes them. The type
 * checks ignore case, so "AdMob" counts as admob.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad of the ad server's reply (a JSON array of these).
 * keys: id, index (position among blocks or pages), type ("admob", "outbrain", anything else is
 * an HTML ad), html, impression (HTML fired when the ad is shown), render, preload, lock.
 * "index", "html" and "impression" are required.
 */
public class AdResponse implements Parcelable {

    public static final String TYPE_ADMOB = "admob";
    public static final String TYPE_OUTBRAIN = "outbrain";

    public final String id;
    public final int index;
    public final String type;
    public final String html;
    public final String impression;
    public final boolean render;
    public final boolean preload;
    public final boolean lock;

    /**
     * getInt and getString throw JSONException when "index", "html" or "impression" is absent, so
     * one bad entry fails the whole parse. The other keys fall back to "" or false.
     */
    public AdResponse(final JSONObject json) throws JSONException {
        id = json.optString("id");
        index = json.getInt("index");
        type = json.optString("type");
        html = json.getString("html");
        impression = json.getString("impression");
        render = json.optBoolean("render");
        preload = json.optBoolean("preload");
        lock = json.optBoolean("lock");
    }

    public AdResponse(final Parcel in) {
        id = in.readString();
        index = in.readInt();
        type = in.readString();
        html = in.readString();
        impression = in.readString();
        // Booleans travel as ints: 1 means true and 0 means false, mirroring writeToParcel.
        render = in.readInt() != 0;
        preload = in.readInt() != 0;
        lock = in.readInt() != 0;
    }

    /**
     * The order id, index, type, html, impression, render, preload, lock is the contract with the
     * Parcel constructor. A new field must go in at the same position in both places.
     */
    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(id);
        out.writeInt(index);
        out.writeString(type);
        out.writeString(html);
        out.writeString(impression);
        out.writeInt(render ? 1 : 0);
        out.writeInt(preload ? 1 : 0);
        out.writeInt(lock ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild AdResponse objects from a Parcel, for example one read back out
     * of a Bundle.
     */
    public static final Creator<AdResponse> CREATOR = new Creator<AdResponse>() {
        @Override
        public AdResponse createFromParcel(final Parcel source) {
            return new AdResponse(source);
        }

        @Override
        public AdResponse[] newArray(final int size) {
            return new AdResponse[size];
        }
    };

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getHtml() {
        return html;
    }

    public String getImpression() {
        return impression;
    }

    /**
     * An empty or unknown type is neither admob nor outbrain; that is the case the class comment
     * calls an HTML ad.
     */
    public boolean isAdmob() {
        return TYPE_ADMOB.equalsIgnoreCase(type);
    }

    public boolean isOutbrain() {
        return TYPE_OUTBRAIN.equalsIgnoreCase(type);
    }

    public boolean isRender() {
        return render;
    }

    public boolean needsPreload() {
        return preload;
    }

    public boolean isLocked() {
        return lock;
    }
}
