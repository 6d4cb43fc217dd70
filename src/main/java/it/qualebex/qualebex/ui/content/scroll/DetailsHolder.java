/*
 * Shows a collapsible details block as one text view. The open state lives in the DetailsItem, and
 * show redraws the text from it. A tap flips the flag and redraws, so a row scrolled away and
 * rebound keeps its state.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import it.qualebex.qualebex.R;

/**
 * A details block of the body: its title, and its text while open; a tap opens or closes it.
 */
public class DetailsHolder extends ItemHolder {

    public static final int DETAILS_TYPE = newType();

    public static class DetailsItem extends ScrollPresenter.ScrollItem {
        public final String title;
        public final CharSequence text;
        /**
         * Kept on the item, not the holder, because holders are reused for other items.
         */
        public boolean open;

        public DetailsItem(String title, CharSequence text, boolean open) {
            this.title = title;
            this.text = text;
            this.open = open;
        }
    }

    public final TextView textView;

    public DetailsHolder(ViewGroup parent) {
        super(parent, R.layout.item_scroll_text);
        textView = itemView.findViewById(R.id.scroll_text);
    }

    public void bind(DetailsItem item) {
        show(item);
        // The listener captures this bind's item, so a tap on a reused row toggles the item now
        // shown.
        itemView.setOnClickListener(v -> {
            item.open = !item.open;
            show(item);
        });
    }

    public void show(DetailsItem item) {
        SpannableStringBuilder text = new SpannableStringBuilder(item.title);
        // Only the title range is made bold; the body is appended after it.
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
        // Open, a title "T" with text "X" shows as "T\nX"; closed, it shows just "T".
        if (item.open) text.append('\n').append(item.text);
        textView.setText(text);
    }
}
