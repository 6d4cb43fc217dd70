/*
 * Flattens table rows into lists of cell texts, one list per row element, in the order given.
 */
package it.qualebex.qualebex.core.models.content.body;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * A table as rows of cell texts (th and td alike).
 */
public class Table extends BodyItem {

    public final List<List<String>> rows = new ArrayList<>();

    public Table(final String contentId, final Elements rowElements) {
        super(contentId);
        for (final Element row : rowElements) {
            final List<String> cells = new ArrayList<>();
            // Every child of a row counts as a cell, so rows may differ in length, and a row with
            // no children becomes an empty list.
            for (final Element cell : row.children()) cells.add(cell.text());
            rows.add(cells);
        }
    }
}
