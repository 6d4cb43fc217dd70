/*
 * A text row whose label is fixed to the trailer string once, at creation. bind only attaches a
 * ListItemClickListener holding this holder and the item, whose path carries the video's URL.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.ViewGroup;
import android.widget.TextView;

import app.listeners2.ListItemClickListener;
import it.qualebex.qualebex.R;

/**
 * A film's trailer; a tap plays it.
 */
public class FilmTrailerHolder extends ItemHolder {

    public static final int FILM_TRAILER_TYPE = newType();

    public static class FilmTrailerItem extends ScrollPresenter.ScrollItem {
        public final String path;

        public FilmTrailerItem(String path) {
            this.path = path;
        }
    }

    public final TextView label;

    public FilmTrailerHolder(ViewGroup parent) {
        super(parent, R.layout.item_scroll_text);
        label = itemView.findViewById(R.id.scroll_text);
        // Set in the constructor rather than in bind, because every trailer row shows the same
        // label.
        label.setText(R.string.film_trailer);
    }

    public void bind(FilmTrailerItem item) {
        itemView.setOnClickListener(new ListItemClickListener(this, item, 2));
    }
}
