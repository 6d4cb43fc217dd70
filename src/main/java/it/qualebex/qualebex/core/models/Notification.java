/*
 * Reads one notification entry from JSON into fields. Only the read flag can change afterwards,
 * through setRead; all other fields are final.
 */
package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

/**
 * An entry of the user's notifications.
 * keys: id, object_id (the content), title, link, source{object_id} (the user who acted),
 * destination{object_id} (the comment), read_at (0 while unread).
 */
public class Notification {

    public final String id;
    public final String contentId;
    public final String title;
    public final String link;
    public final String sourceUserId;
    public final String destinationCommentId;
    public boolean read;

    public Notification(final JSONObject json) {
        id = json.optString("id");
        contentId = json.optString("object_id");
        title = json.optString("title");
        link = json.optString("link");
        final JSONObject source = json.optJSONObject("source");
        // This is null when the nested "source" object is missing, but "" when the object is there
        // without object_id. The same holds for destinationCommentId below.
        sourceUserId = source == null ? null : source.optString("object_id");
        final JSONObject destination = json.optJSONObject("destination");
        destinationCommentId = destination == null ? null : destination.optString("object_id");
        // Any nonzero read_at counts as read. optLong gives 0 for a missing or non-numeric value,
        // so such an entry shows as unread.
        read = json.optLong("read_at") != 0;
    }

    public String getId() {
        return id;
    }

    public String getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public String getDestinationCommentId() {
        return destinationCommentId;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(final boolean read) {
        this.read = read;
    }
}
