/*
 * One-shot pre-draw hook on the profile bio text. Once the text is laid out and its line count is
 * known, it shows the arrow image only for bios longer than two lines, resets the bio layout
 * params through updateBioParams with false, and then unregisters itself.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class LineCountPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final PublicProfileActivity activity;
    public final AppCompatImageView imageView;
    public final QualeBexTextView textView;

    public LineCountPreDrawListener(PublicProfileActivity activity, AppCompatImageView imageView, QualeBexTextView textView) {
        this.activity = activity;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public boolean onPreDraw() {

        // The line count is only valid after layout, which is why this runs in pre-draw; a
        // three-line bio shows the arrow, a two-line bio hides it.
        imageView.setVisibility(textView.getLineCount() > 2 ? View.VISIBLE : View.GONE);

        View bioView = textView;
        RelativeLayout.LayoutParams textParams = activity.bioLayoutParams;
        activity.updateBioParams(textParams, false);
        bioView.setLayoutParams(textParams);

        imageView.setRotation(0.0f);
        // Removing itself makes this run only once, and returning true lets the frame draw.
        textView.getViewTreeObserver().removeOnPreDrawListener(this);

        return true;
    }
}
