/*
 * Checks QualeBexTextView's cropping with native graphics, so the text is really measured.
 * cropText must return the same instance when the text fits. Otherwise it must return a prefix
 * that ends before a space, plus an ellipsis, and that result must lay out in at most two lines at
 * the given width. setCroppedText must wait for layout, then report isCropped true and show that
 * same cut.
 */
package it.qualebex.qualebex.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.StaticLayout;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measurement
public class QualeBexTextViewTest {

    private static final String TEXT = "Il consiglio comunale ha approvato ieri sera il nuovo piano per il traffico "
            + "del centro storico, che entrerà in vigore dal primo giorno del mese prossimo";

    @Test
    public void aTextTooLongForItsLinesIsCutAtAWordAndEndsInAnEllipsis() {
        QualeBexTextView view = new QualeBexTextView(RuntimeEnvironment.getApplication());
        int width = 200;
        // Two and a half line heights give room for two lines but not three.
        int twoLines = 2 * view.getLineHeight() + view.getLineHeight() / 2;

        // assertSame rather than assertEquals: with room for 100 lines, the very object passed in
        // must come back.
        assertSame("a text that fits stays as it is", TEXT, view.cropText(TEXT, width, 100 * view.getLineHeight()));

        String cropped = view.cropText(TEXT, width, twoLines).toString();
        // Dropping the one trailing ellipsis character leaves the kept prefix. If TEXT has a space
        // right after that prefix, the cut fell between words.
        String kept = cropped.substring(0, cropped.length() - 1);
        assertTrue(cropped, cropped.endsWith("…"));
        assertTrue(cropped, TEXT.startsWith(kept) && TEXT.charAt(kept.length()) == ' ');
        // The cut is measured again with the view's own paint at 200 px, so the ellipsis must also
        // fit within the two lines.
        assertTrue(StaticLayout.Builder.obtain(cropped, 0, cropped.length(), view.getPaint(), width).build().getLineCount() <= 2);

        // before layout, setCroppedText waits for the view's size
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(view, new FrameLayout.LayoutParams(width, twoLines));
        boolean[] cut = new boolean[1];
        view.setCroppedText(TEXT, (isCropped, text) -> cut[0] = isCropped);
        // No layout exists yet, because the view has not been measured.
        assertNull(view.getLayout());
        parent.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(twoLines, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, width, twoLines);
        // Measuring and laying out at exactly 200 by two and a half lines runs the pending crop
        // and its callback.
        assertTrue(cut[0]);
        assertEquals(cropped, view.getText().toString());
    }
}
