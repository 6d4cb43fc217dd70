/*
 * Applies text styling read from the QualeBexTextView attributes to an Outbrain viewability text
 * view. The two-argument constructor first applies a ParagraphStyle chosen by attribute index 5,
 * then applies the view's own attributes through applyAttributes. Attributes set on the view
 * therefore override the style's values, and unset ones leave the style's values in place. The
 * font and allCaps fields record what was last applied so later passes can fall back to them.
 */
package it.qualebex.qualebex.outbrain;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import com.outbrain.OBSDK.Viewability.OBTextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fontstyles.ParagraphStyle;

/**
 * Text view whose font, line spacing, colour, caps and size come from QualeBexTextView attributes,
 * optionally through a ParagraphStyle.
 */
public class OBCNTextView extends OBTextView {

    public String font;
    public boolean allCaps;

    public OBCNTextView(Context context) {
        super(context);
    }

    public OBCNTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.QualeBexTextView);

        // Index 5 holds a ParagraphStyle ordinal, and -1 means no style was given.
        int styleIndex = attributes.getInt(5, -1);
        if (styleIndex != -1) {
            setTypographyStyle(ParagraphStyle.values()[styleIndex]);
        }

        // Runs after the style so that values set directly on the view win over the style's.
        applyAttributes(attributes);

        attributes.recycle();
    }

    /**
     * Any attribute that is absent keeps the current state: a null font is ignored, a spacing or
     * size of -1 skips its setter, colour defaults to the current text colour, and caps default to
     * the stored flag.
     */
    public final void applyAttributes(TypedArray attributes) {

        setFont(attributes.getString(0));

        float lineSpacingMultiplier = attributes.getFloat(1, -1);
        if (lineSpacingMultiplier != -1) {
            // Keeps the existing extra spacing and changes only the multiplier; for example, 1.5
            // with an extra of 0 gives one-and-a-half line height.
            setLineSpacing(getLineSpacingExtra(), lineSpacingMultiplier);
        }

        setTextColor(attributes.getColor(2, getCurrentTextColor()));

        int textSize = attributes.getDimensionPixelSize(4, -1);
        if (textSize != -1) {
            // getDimensionPixelSize has already converted the value to pixels, so the pixel unit
            // stops it from being scaled a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        setAllCaps(attributes.getBoolean(3, this.allCaps));
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    public String getFont() {
        return font;
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        // The flag is stored first because applyAttributes uses it as the default for the caps
        // attribute.
        this.allCaps = allCaps;
        super.setAllCaps(allCaps);
    }

    public void setFont(@Nullable String path) {
        if (path == null) {
            return;
        }
        this.font = path;
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), path);
        setTypeface(typeface);
    }

    public void setTypographyStyle(ParagraphStyle paragraphStyle) {
        // Resolves the style resource for this context, then reads the same attribute set from
        // that style rather than from the layout.
        int style = paragraphStyle.getStyle(getContext());
        TypedArray styleAttributes = getContext().obtainStyledAttributes(style, R.styleable.QualeBexTextView);

        applyAttributes(styleAttributes);

        styleAttributes.recycle();
    }
}
