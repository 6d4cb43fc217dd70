/*
 * Collects the inner HTML of a list element's li children, in order, and records whether the list
 * is numbered; isBulletList and isNumberedList tell ul from ol so the matching flag can be passed
 * in.
 */
package it.qualebex.qualebex.core.models.content.body;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Element;

/**
 * A bulleted (ul) or numbered (ol) list: the inner HTML of each entry.
 */
public class BulletList extends BodyItem {

    public final List<String> items = new ArrayList<>();
    public final boolean numbered;

    public BulletList(final String contentId, final Element element) {
        this(contentId, element, false);
    }

    public BulletList(final String contentId, final Element element, final boolean numbered) {
        super(contentId);
        this.numbered = numbered;
        // Only direct li children count and any other child is skipped, so a nested list stays
        // inside its entry's HTML.
        for (final Element entry : element.children()) {
            if (entry.tagName().equals("li")) items.add(entry.html());
        }
    }

    public static boolean isBulletList(final Element element) {
        return element.tagName().equals("ul");
    }

    public static boolean isNumberedList(final Element element) {
        return element.tagName().equals("ol");
    }
}
