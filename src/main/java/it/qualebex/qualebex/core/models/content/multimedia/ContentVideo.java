package it.qualebex.qualebex.core.models.content.multimedia;

import java.util.Locale;

/**
 * A video of a content. See {@link ContentMedia} for the "{format}" placeholder, here replaced by
 * the quality, e.g. "hd".
 */
public class ContentVideo extends ContentMedia {

    public enum Quality {
        HD
    }

    public ContentVideo(final String url) {
        super(url);
    }

    public String getUrl(final Quality quality) {
        return format(quality.name().toLowerCase(Locale.ROOT));
    }
}
