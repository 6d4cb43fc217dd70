package it.qualebex.qualebex.core.models.content.body;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video: a "video" widget of the body or the content's own video.
 * keys of the widget object: url (required), image (cover, optional).
 */
public class Video extends BodyItem {

    public final ContentVideo video;
    public final ContentImage cover;

    public Video(final String contentId, final JSONObject widget) throws JSONException {
        super(contentId);
        video = new ContentVideo(widget.getString("url"));
        cover = widget.optString("image").isEmpty() ? null : new ContentImage(widget.optString("image"));
    }

    public Video(final String contentId, final ContentVideo video) {
        super(contentId);
        this.video = video;
        cover = null;
    }
}
