package it.qualebex.qualebex.ui.views;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * A QualeBexTextView that shows a long text collapsed to a few lines (android:maxLines, 3 when
 * unset) ending in an ellipsis. The first tap on a cut text expands it; later taps, and taps on a
 * text that is not cut, go to the click listener. A new text starts collapsed.
 */
public class QualeBexExpandTextView extends QualeBexTextView {

    public static final int DEFAULT_COLLAPSED_LINES = 3;

    private final int collapsedLines;

    public QualeBexExpandTextView(Context context) {
        this(context, null);
    }

    public QualeBexExpandTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        collapsedLines = getMaxLines() == Integer.MAX_VALUE ? DEFAULT_COLLAPSED_LINES : getMaxLines();
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(collapsedLines);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // called by the super constructor too, before collapsedLines is set
        if (collapsedLines > 0) {
            setMaxLines(collapsedLines);
        }
    }

    @Override
    public boolean performClick() {
        Layout layout = getLayout();
        if (getMaxLines() == collapsedLines && layout != null && layout.getLineCount() > 0
                && layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
            setMaxLines(Integer.MAX_VALUE);
            return true;
        }
        return super.performClick();
    }
}
