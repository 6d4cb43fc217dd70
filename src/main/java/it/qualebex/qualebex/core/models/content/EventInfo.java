/*
 * Parses the event part of an item from JSON and carries it through a Parcel. The Parcel
 * constructor must read the fields in the same order writeToParcel writes them. Rating is the only
 * numeric field; the others are plain strings.
 */
package it.qualebex.qualebex.core.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Event details of a content (the "event" object of an item).
 * keys: date_from, date_to, date_hours, location, street, website, free ("si" when entry is free),
 * rating (0..1), price, type (typology). A missing text key reads as "".
 */
public class EventInfo implements Parcelable {

    public final String dateFrom;
    public final String dateTo;
    public final String hours;
    public final String location;
    public final String street;
    public final String webSite;
    /**
     * Kept as the key's raw text, not turned into a boolean.
     */
    public final String free;
    public final double rating;
    public final String price;
    public final String typology;

    public EventInfo(final JSONObject json) {
        dateFrom = json.optString("date_from");
        dateTo = json.optString("date_to");
        hours = json.optString("date_hours");
        location = json.optString("location");
        street = json.optString("street");
        webSite = json.optString("website");
        free = json.optString("free");
        // A missing or non-numeric rating gives 0. optDouble also accepts a numeric string, and
        // nothing here checks the value against the 0..1 range.
        rating = json.optDouble("rating", 0);
        price = json.optString("price");
        typology = json.optString("type");
    }

    public EventInfo(final Parcel in) {
        dateFrom = in.readString();
        dateTo = in.readString();
        hours = in.readString();
        location = in.readString();
        street = in.readString();
        webSite = in.readString();
        free = in.readString();
        // The double sits between free and price, matching writeToParcel. Reading it at any other
        // position would shift every string that follows.
        rating = in.readDouble();
        price = in.readString();
        typology = in.readString();
    }

    /**
     * The write order is dateFrom, dateTo, hours, location, street, webSite, free, rating, price,
     * typology. A new field must go in at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(dateFrom);
        out.writeString(dateTo);
        out.writeString(hours);
        out.writeString(location);
        out.writeString(street);
        out.writeString(webSite);
        out.writeString(free);
        out.writeDouble(rating);
        out.writeString(price);
        out.writeString(typology);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild EventInfo objects from a Parcel, for example one passed in a
     * Bundle.
     */
    public static final Creator<EventInfo> CREATOR = new Creator<EventInfo>() {
        @Override
        public EventInfo createFromParcel(final Parcel source) {
            return new EventInfo(source);
        }

        @Override
        public EventInfo[] newArray(final int size) {
            return new EventInfo[size];
        }
    };

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public String getHours() {
        return hours;
    }

    public String getLocation() {
        return location;
    }

    public String getStreet() {
        return street;
    }

    public String getWebSite() {
        return webSite;
    }

    public String getFree() {
        return free;
    }

    public double getRating() {
        return rating;
    }

    public String getPrice() {
        return price;
    }

    public String getTypology() {
        return typology;
    }
}
