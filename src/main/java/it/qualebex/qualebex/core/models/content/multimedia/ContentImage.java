package it.qualebex.qualebex.core.models.content.multimedia;

import java.util.Locale;

/**
 * An image of a content. See {@link ContentMedia} for the "{format}" placeholder: for example
 * "https://host/img/{format}/a.jpg" gives ".../landscape_mid/a.jpg" for getLandscape(MID).
 */
public class ContentImage extends ContentMedia {

    public enum Quality {
        MID;

        public String key() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public ContentImage(final String url) {
        super(url);
    }

    public String getLandscape(final Quality quality) {
        return format("landscape_" + quality.key());
    }

    public String getSquare(final Quality quality) {
        return format("square_" + quality.key());
    }

    public String getOriginal(final Quality quality) {
        return format("original_" + quality.key());
    }
}
