package it.qualebex.qualebex.core.models.content.body;

/**
 * One piece of a content's body, in the order {@link it.qualebex.qualebex.core.models.content.ContentBody}
 * builds them.
 */
public abstract class BodyItem {

    public final String contentId;

    public BodyItem(final String contentId) {
        this.contentId = contentId;
    }
}
