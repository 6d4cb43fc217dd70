/*
 * Applies a paragraph style to a whole SpannableString as spans: font asset, pixel size and
 * colour, all read from the style's QualeBexTextView attributes. A block theme can replace the
 * colour. The same string is changed in place and returned.
 */
package it.qualebex.qualebex.ui.content;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fontstyles.ParagraphStyle;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;

/**
 * Styles text as a paragraph style.
 */
public class TextPresenter {

    /**
     * Gives the whole text the style's font, size and colour. A block theme changes the colour:
     * white on BlockFragment.THEME_DARK, the Outbrain colour on BlockFragment.OUTBRAIN.
     */
    public static SpannableString setTypography(Context context, SpannableString text, ParagraphStyle style, @Nullable Integer theme) {
        // The TypedArray is recycled before returning, so every attribute must be read before that
        // step.
        TypedArray attributes = context.obtainStyledAttributes(style.getStyle(context), R.styleable.QualeBexTextView);
        int end = text.length();

        String font = attributes.getString(R.styleable.QualeBexTextView_qbFont);
        if (font != null) {
            // Each call loads the font asset again and creates a new Typeface. All spans are
            // exclusive at both ends, so text inserted later at either edge stays unstyled.
            text.setSpan(new CustomTypefaceSpan(Typeface.createFromAsset(context.getAssets(), font)), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // -1 means the style sets no size, and then the text keeps the view's size.
        int size = attributes.getDimensionPixelSize(R.styleable.QualeBexTextView_qbTextSize, -1);
        if (size != -1) {
            text.setSpan(new AbsoluteSizeSpan(size), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 0 means no colour. A style colour that is exactly 0 is therefore never applied, while
        // either theme always gives a colour.
        int color = attributes.getColor(R.styleable.QualeBexTextView_qbTextColor, 0);
        if (theme != null && theme == BlockFragment.THEME_DARK) {
            color = ContextCompat.getColor(context, R.color.color_text_white);
        } else if (theme != null && theme == BlockFragment.OUTBRAIN) {
            color = ContextCompat.getColor(context, R.color.outbrain);
        }
        if (color != 0) {
            text.setSpan(new ForegroundColorSpan(color), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        attributes.recycle();
        return text;
    }
}
