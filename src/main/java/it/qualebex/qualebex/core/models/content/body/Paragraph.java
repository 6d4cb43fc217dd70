package it.qualebex.qualebex.core.models.content.body;

import org.jsoup.nodes.Element;

/**
 * A paragraph, kept as its inner HTML so links and emphasis survive.
 */
public class Paragraph extends BodyItem {

    public final String html;

    public Paragraph(final String contentId, final Element element) {
        super(contentId);
        html = element.html();
    }

    public static boolean isParagraph(final Element element) {
        return element.tagName().equals("p") && !element.text().trim().isEmpty();
    }
}
