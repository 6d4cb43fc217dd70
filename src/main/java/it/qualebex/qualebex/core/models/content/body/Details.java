package it.qualebex.qualebex.core.models.content.body;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * A details block: a summary title and a body shown open or closed.
 */
public class Details extends BodyItem {

    public final String title;
    public final String html;
    public final boolean open;

    public Details(final String contentId, final Element title, final Document body, final boolean open) {
        super(contentId);
        this.title = title == null ? "" : title.text();
        html = body.body().html();
        this.open = open;
    }
}
