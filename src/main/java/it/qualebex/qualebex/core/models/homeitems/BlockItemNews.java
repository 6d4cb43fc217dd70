/*
 * Holds one news entry of a block, read either from the server's JSON or back from a Parcel, and
 * writes it to a Parcel through writeFields after BlockItem.write has put the kind tag. The Parcel
 * constructor must read fields in exactly the order writeFields writes them; image and video
 * travel as their raw URL strings and data as JSON text, rebuilt on the way back. ItemModel maps
 * the free-form model string onto a fixed set of values.
 */
package it.qualebex.qualebex.core.models.homeitems;

import android.os.Parcel;
import android.util.Log;

import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;

import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A news item of a block.
 * keys: id, title, description, image, video (URLs, "" for none), date (unix seconds), comments
 * (count), model ("article", "video", "event", "reports", "community_reports",
 * "community_event", …), premium, category, data (free object: author, image, user{image, title},
 * location{zone}, attachments[]), event ({@link EventInfo}).
 */
public class BlockItemNews extends BlockItem {

    public enum ItemModel {
        REPORTS, COMMUNITY_REPORTS, EVENT, COMMUNITY_EVENT, OTHER;

        /**
         * "community reports", "community-reports" and "Community_Reports" all give
         * COMMUNITY_REPORTS; an unknown or empty model gives OTHER.
         */
        public static ItemModel from(final String model) {
            // The name is normalised before lookup: " community-reports " trims to
            // "community-reports", uppercases to "COMMUNITY-REPORTS", and each run of other
            // characters becomes one "_", giving COMMUNITY_REPORTS.
            try {
                return valueOf(model.trim().toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9]+", "_"));
            } catch (final IllegalArgumentException e) {
                // valueOf throws for any name outside the enum, including the "" that comes from
                // an empty model, so such names end here as OTHER.
                return OTHER;
            }
        }
    }

    public final String id;
    public final String title;
    public final String baseUrl;
    public final String description;
    public final ContentImage image;
    public final ContentVideo video;
    public final Date date;
    public final int commentsCount;
    public final String model;
    public final boolean premium;
    public final String category;
    public final JSONObject data;
    public final EventInfo eventInfo;

    public BlockItemNews(final String baseUrl, final JSONObject json) {
        this.baseUrl = baseUrl;
        id = json.optString("id");
        title = json.optString("title");
        description = json.optString("description");
        // An empty or missing URL means no image, so the field is null rather than an empty
        // ContentImage; video follows the same rule.
        image = json.optString("image").isEmpty() ? null : new ContentImage(json.optString("image"));
        video = json.optString("video").isEmpty() ? null : new ContentVideo(json.optString("video"));
        // The server sends seconds and Date wants milliseconds, so 90 becomes 90000; a missing
        // date gives 0, the epoch.
        date = new Date(json.optLong("date") * 1000);
        commentsCount = json.optInt("comments");
        model = json.optString("model");
        premium = json.optBoolean("premium");
        // Unlike the other strings, category is null when the key is absent.
        category = json.optString("category", null);
        data = json.optJSONObject("data");
        eventInfo = json.optJSONObject("event") == null ? null : new EventInfo(json.optJSONObject("event"));
    }

    /**
     * Reads in the same order that writeFields writes; moving a field on one side only shifts
     * every later value into the wrong field.
     */
    public BlockItemNews(final Parcel in) {
        id = in.readString();
        title = in.readString();
        baseUrl = in.readString();
        description = in.readString();
        final String imageUrl = in.readString();
        // A null URL string stands for no image and matches the null that writeFields writes.
        image = imageUrl == null ? null : new ContentImage(imageUrl);
        final String videoUrl = in.readString();
        video = videoUrl == null ? null : new ContentVideo(videoUrl);
        date = new Date(in.readLong());
        commentsCount = in.readInt();
        model = in.readString();
        premium = in.readInt() != 0;
        category = in.readString();
        // data is rebuilt from its JSON text; text that fails to parse gives null instead of an
        // exception.
        data = readJson(in.readString());
        eventInfo = in.readParcelable(EventInfo.class.getClassLoader());
    }

    @Override
    public void writeFields(final Parcel out, final int flags) {
        out.writeString(id);
        out.writeString(title);
        out.writeString(baseUrl);
        out.writeString(description);
        // The raw server URL is written, placeholder included, so the rebuilt ContentImage formats
        // its variants the same way.
        out.writeString(image == null ? null : image.getFormatFromServer());
        out.writeString(video == null ? null : video.getFormatFromServer());
        out.writeLong(date.getTime());
        out.writeInt(commentsCount);
        out.writeString(model);
        out.writeInt(premium ? 1 : 0);
        out.writeString(category);
        out.writeString(data == null ? null : data.toString());
        out.writeParcelable(eventInfo, flags);
    }

    private static JSONObject readJson(final String text) {
        if (text == null) return null;
        try {
            return new JSONObject(text);
        } catch (final JSONException e) {
            Log.d("BlockItemNews", "Failed to restore data " + e.getLocalizedMessage());
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getDescription() {
        return description;
    }

    public ContentImage getImage() {
        return image;
    }

    public ContentVideo getVideo() {
        return video;
    }

    public Date getDate() {
        return date;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public String getModel() {
        return model;
    }

    public ItemModel getItemModel() {
        return ItemModel.from(model);
    }

    public boolean isPremium() {
        return premium;
    }

    public String getCategory() {
        return category;
    }

    public JSONObject getData() {
        return data;
    }

    public EventInfo getEventInfo() {
        return eventInfo;
    }
}
