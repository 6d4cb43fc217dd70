/*
 * Copies each animated float value onto the alpha of the views in the target's fields b, c and e,
 * frame by frame. A null field is skipped without affecting the others.
 */
package app.events2;

import android.animation.ValueAnimator;
import android.view.View;

public final class FadeOutAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final com.google.android.exoplayer2.ui.b target;

    public FadeOutAnimationListener(com.google.android.exoplayer2.ui.b target) {
        this.target = target;
    }

    @Override public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Only a float-valued animator works here; any other value type throws ClassCastException
        // at this unboxing cast.
        float alpha = (Float) valueAnimator.getAnimatedValue();
        View first = target.b;
        if (first != null) {
            first.setAlpha(alpha);
        }
        View second = target.c;
        if (second != null) {
            second.setAlpha(alpha);
        }
        View third = target.e;
        if (third != null) {
            third.setAlpha(alpha);
        }
    }

}
