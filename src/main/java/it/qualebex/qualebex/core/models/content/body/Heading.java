/*
 * Turns an h1 to h6 element, as isHeading recognises it, into its text and numeric level.
 */
package it.qualebex.qualebex.core.models.content.body;

import org.jsoup.nodes.Element;

/**
 * A heading h1 to h6 and its level.
 */
public class Heading extends BodyItem {

    public final String text;
    public final int level;

    public Heading(final String contentId, final Element element) {
        super(contentId);
        text = element.text();
        // The digit after the h gives the level: "h3" yields '3' - '0' = 3.
        level = element.tagName().charAt(1) - '0';
    }

    public static boolean isHeading(final Element element) {
        return element.tagName().matches("h[1-6]");
    }
}
