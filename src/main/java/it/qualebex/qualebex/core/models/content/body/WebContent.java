package it.qualebex.qualebex.core.models.content.body;

import org.jsoup.nodes.Element;

/**
 * Embedded web content (an iframe, or an element of class "web-content"), shown in a web view as
 * its HTML, taken before ContentBody empties the element.
 */
public class WebContent extends BodyItem {

    public final String html;

    public WebContent(final String contentId, final Element element) {
        super(contentId);
        html = element.outerHtml();
    }

    public static boolean isWebContent(final Element element) {
        return element.tagName().equals("iframe") || element.hasClass("web-content");
    }
}
