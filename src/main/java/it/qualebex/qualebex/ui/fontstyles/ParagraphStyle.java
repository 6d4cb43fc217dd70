package it.qualebex.qualebex.ui.fontstyles;

import android.content.Context;

import androidx.annotation.StyleRes;

import it.qualebex.qualebex.R;

/**
 * Text styles of the app, each a style resource of QualeBexTextView attributes (font, size, colour,
 * caps). A view's qbParagraphStyle attribute holds the ordinal.
 */
public enum ParagraphStyle {
    HEADLINE_SMALL(R.style.HeadlineSmall);

    @StyleRes
    public final int style;

    ParagraphStyle(@StyleRes int style) {
        this.style = style;
    }

    @StyleRes
    public int getStyle(Context context) {
        return style;
    }
}
