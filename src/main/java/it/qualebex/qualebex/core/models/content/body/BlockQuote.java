package it.qualebex.qualebex.core.models.content.body;

import org.jsoup.nodes.Element;

/**
 * A quotation; its text is taken before ContentBody empties the element.
 */
public class BlockQuote extends BodyItem {

    public final String text;

    public BlockQuote(final String contentId, final Element element) {
        super(contentId);
        text = element.text();
    }
}
