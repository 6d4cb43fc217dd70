package it.qualebex.qualebex.core.models.content.body;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;

import org.jsoup.nodes.Element;

/**
 * An image of the body (an img tag) or the single attached image.
 */
public class Image extends BodyItem {

    public final ContentImage image;

    public Image(final String contentId, final Element element) {
        this(contentId, new ContentImage(element.attr("src")));
    }

    public Image(final String contentId, final ContentImage image) {
        super(contentId);
        this.image = image;
    }
}
