package it.qualebex.qualebex.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import it.qualebex.qualebex.R;

/**
 * Text view whose font, line spacing, colour, caps and size come from the QualeBexTextView
 * attributes, and which can crop a text to the space it is given.
 */
public class QualeBexTextView extends AppCompatTextView {

    public static final String ELLIPSIS = "…";

    /**
     * Told, after the cropped text is set, whether the text had to be cut.
     */
    public interface OnCroppedListener {
        void onCrop(boolean isCropped, CharSequence text);
    }

    public QualeBexTextView(Context context) {
        super(context);
    }

    public QualeBexTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public QualeBexTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.QualeBexTextView, defStyleAttr, 0);

        String font = attributes.getString(R.styleable.QualeBexTextView_qbFont);
        if (font != null) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), font));
        }
        float lineSpacingMultiplier = attributes.getFloat(R.styleable.QualeBexTextView_qbLineSpacingMultiplier, -1);
        if (lineSpacingMultiplier != -1) {
            setLineSpacing(getLineSpacingExtra(), lineSpacingMultiplier);
        }
        if (attributes.hasValue(R.styleable.QualeBexTextView_qbTextColor)) {
            setTextColor(attributes.getColor(R.styleable.QualeBexTextView_qbTextColor, 0));
        }
        if (attributes.hasValue(R.styleable.QualeBexTextView_qbAllCaps)) {
            setAllCaps(attributes.getBoolean(R.styleable.QualeBexTextView_qbAllCaps, false));
        }
        int textSize = attributes.getDimensionPixelSize(R.styleable.QualeBexTextView_qbTextSize, -1);
        if (textSize != -1) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        attributes.recycle();
    }

    /**
     * Once the view has its size, shows as much of the text as fits and then lets the view wrap
     * the shown text (height wrap_content, no weight in a LinearLayout).
     */
    public void setCroppedText(CharSequence text) {
        whenSized(() -> {
            setText(cropText(text, getWidth(), getHeight()));

            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (lp instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) lp).weight = 0;
            }
            setLayoutParams(lp);
        });
    }

    /**
     * Once the view has its size, shows as much of the text as fits and tells the listener (which
     * may be null) whether the text was cut.
     */
    public void setCroppedText(CharSequence text, @Nullable OnCroppedListener listener) {
        whenSized(() -> {
            CharSequence cropped = cropText(text, getWidth(), getHeight());
            setText(cropped);
            if (listener != null) {
                listener.onCrop(cropped.length() != text.length(), cropped);
            }
        });
    }

    /**
     * The text as it fits a view of this size with the view's paint, padding and line spacing:
     * the text itself when all its lines fit, otherwise its whole words that fit the lines the
     * height allows, followed by an ellipsis (at least one line is kept).
     */
    public CharSequence cropText(CharSequence text, int width, int height) {
        int textWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int textHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (textWidth <= 0) {
            return text;
        }
        Layout layout = layout(text, textWidth);
        if (layout.getHeight() <= textHeight) {
            return text;
        }

        int lines = layout.getLineForVertical(textHeight);
        if (layout.getLineBottom(lines) > textHeight) {
            lines--;
        }
        lines = Math.max(lines + 1, 1);

        int end = layout.getLineEnd(lines - 1);
        CharSequence cropped;
        do {
            while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
                end--;
            }
            cropped = new SpannableStringBuilder(text, 0, end).append(ELLIPSIS);
            int space = end - 1;
            while (space > 0 && !Character.isWhitespace(text.charAt(space))) {
                space--;
            }
            end = space > 0 ? space : end - 1;
        } while (end > 0 && layout(cropped, textWidth).getLineCount() > lines);
        return cropped;
    }

    private Layout layout(CharSequence text, int width) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
    }

    /**
     * Runs the action now if the view is laid out with a size, otherwise after its next layout.
     */
    private void whenSized(Runnable action) {
        if (isLaidOut() && getWidth() > 0) {
            action.run();
            return;
        }
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                removeOnLayoutChangeListener(this);
                action.run();
            }
        });
    }
}
