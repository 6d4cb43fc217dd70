package it.qualebex.qualebex.core.models.content.multimedia;

import java.io.Serializable;

/**
 * A media file (image or video) of a content, given by the URL the server sends.
 * keys: none of its own. An image or video URL may carry the placeholder "{format}", which the
 * getters of the subclasses replace with the variant they ask for, e.g. "landscape_mid" or "hd";
 * a URL without it is used as it is.
 */
public abstract class ContentMedia implements Serializable {

    public static final String FORMAT_PLACEHOLDER = "{format}";

    public final String url;

    public ContentMedia(final String url) {
        this.url = url;
    }

    /**
     * The URL as the server sent it.
     */
    public String getFormatFromServer() {
        return url;
    }

    public final String format(final String variant) {
        return url == null ? null : url.replace(FORMAT_PLACEHOLDER, variant);
    }
}
