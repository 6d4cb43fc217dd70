package it.qualebex.qualebex.core.models.content;

import it.qualebex.qualebex.core.models.ApiURL;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentMedia;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.dataModels.User;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The details of a content (the item of item/show).
 * keys: title, image, video, uri (web page), api (the item's API URL, {@link ApiURL}), date (unix
 * seconds), model (see {@link Model}), event ({@link EventInfo}), attachments (array of image
 * URLs), film {trailer (a video URL)}, price {value, free} (a community product's), author (the
 * author's {@link Author}, where given), data {author (the author's name), image (the author's
 * picture), user {id, title, image} (who posted it, then the author), location {latitude, longitude}}.
 */
public class ContentDetails {

    public enum Model {
        ARTICLE, BLOG, EVENT, REPORTS, FILM, VIDEO,
        COMMUNITY_DISCUSSION, COMMUNITY_REPORTS, COMMUNITY_PRODUCT, COMMUNITY_EVENT;

        /**
         * Case, spaces and dashes don't matter: "community-event" gives COMMUNITY_EVENT. An
         * unknown or empty model is an ARTICLE.
         */
        public static Model from(final String model) {
            try {
                return valueOf(model.trim().toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9]+", "_"));
            } catch (final IllegalArgumentException e) {
                return ARTICLE;
            }
        }
    }

    public final String id;
    public final String title;
    public final ContentImage image;
    public final String webPageUrl;
    public final String sourceUrl;
    public final Date created;
    public final Model model;
    public final Author author;
    public final EventInfo eventInfo;
    public final LatLng location;
    /** A community product's price ("" when free) and its seller, the user who posted it. */
    public final String price;
    public final User seller;
    public final List<ContentMedia> attachments = new ArrayList<>();

    public ContentDetails(final String id, final JSONObject json) throws JSONException {
        this.id = id;
        title = json.optString("title");
        image = json.optString("image").isEmpty() ? null : new ContentImage(json.optString("image"));
        webPageUrl = json.optString("uri");
        sourceUrl = new ApiURL(json.getJSONObject("api")).parse();
        created = new Date(json.optLong("date") * 1000);
        model = Model.from(json.optString("model"));
        final JSONObject data = json.optJSONObject("data");
        final JSONObject user = data == null ? null : data.optJSONObject("user");
        final JSONObject given = json.optJSONObject("author") != null ? json.optJSONObject("author") : user;
        author = given != null ? new Author(given) : data == null || data.optString("author").isEmpty() ? null : new Author(new JSONObject().put("title", data.optString("author")).put("image", data.optString("image")));
        eventInfo = json.optJSONObject("event") == null ? null : new EventInfo(json.optJSONObject("event"));

        final JSONObject place = data == null ? null : data.optJSONObject("location");
        location = place == null || !place.has("latitude") ? null : new LatLng(place.optDouble("latitude"), place.optDouble("longitude"));
        final JSONObject offer = json.optJSONObject("price");
        price = offer == null || offer.optBoolean("free") ? "" : offer.optString("value");
        seller = user == null ? null : new User(new JSONObject().put("id", user.optString("id")).put("name", user.optString("title")));

        // The video first, then a film's trailer, then the attached images in their order
        if (!json.optString("video").isEmpty()) {
            attachments.add(new ContentVideo(json.optString("video")));
        }
        final String trailer = json.optJSONObject("film") == null ? "" : json.optJSONObject("film").optString("trailer");
        if (!trailer.isEmpty()) {
            attachments.add(new ContentVideo(trailer));
        }
        final JSONArray images = json.optJSONArray("attachments");
        for (int i = 0; images != null && i < images.length(); i++) {
            attachments.add(new ContentImage(images.optString(i)));
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ContentImage getImage() {
        return image;
    }

    public String getWebPageURl() {
        return webPageUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public Date getCreated() {
        return created;
    }

    public Model getModel() {
        return model;
    }

    public Author getAuthor() {
        return author;
    }

    public EventInfo getEventInfo() {
        return eventInfo;
    }

    public List<ContentMedia> getAttachments() {
        return attachments;
    }
}
