/*
 * Renders a table item as a TableLayout built from a list of rows: each inner list becomes one
 * TableRow holding one TextView per string, in the given order.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import it.qualebex.qualebex.R;

import java.util.List;

/**
 * A table of the body: its cells in rows.
 */
public class TableHolder extends ItemHolder {

    public static final int TABLE_TYPE = newType();

    public static class TableItem extends ScrollPresenter.ScrollItem {
        public final List<List<String>> rows;

        public TableItem(List<List<String>> rows) {
            this.rows = rows;
        }
    }

    public final TableLayout table;

    public TableHolder(ViewGroup parent) {
        super(parent, R.layout.item_scroll_table);
        table = (TableLayout) itemView;
    }

    public void bind(TableItem item) {
        // Holders are reused, so the rows of the item bound before would otherwise stay above the
        // new ones.
        table.removeAllViews();
        for (List<String> cells : item.rows) {
            TableRow row = new TableRow(table.getContext());
            for (String cell : cells) {
                TextView cellView = new TextView(table.getContext());
                // Padding is in pixels and only on the right and bottom, which puts a gap between
                // columns and between rows without indenting the first column.
                cellView.setPadding(0, 0, 24, 8);
                cellView.setText(cell);
                row.addView(cellView);
            }
            table.addView(row);
        }
    }
}
