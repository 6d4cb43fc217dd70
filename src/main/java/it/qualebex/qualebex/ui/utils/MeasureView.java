/*
 * Waits for the next global layout of a view, then reports its width and height to a listener
 * once.
 */
package it.qualebex.qualebex.ui.utils;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener a view's size once the view has been laid out.
 */
public final class MeasureView {

    public interface OnMeasureListener {
        void onMeasure(int width, int height);
    }

    public static void measure(final View view, final OnMeasureListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass, so removing the listener first keeps
                // the report to a single call.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listener.onMeasure(view.getWidth(), view.getHeight());
            }
        });
    }
}
