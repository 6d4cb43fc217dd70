/*
 * Sends each float frame of a ValueAnimator to b(float) on its target. An animator that does not
 * yield Float values throws ClassCastException at the cast.
 */
package app.events2;

import android.animation.ValueAnimator;

public final class VisibilityAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final com.google.android.exoplayer2.ui.b target;

    public VisibilityAnimationListener(com.google.android.exoplayer2.ui.b target) {
        this.target = target;
    }

    @Override public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        target.b((Float) valueAnimator.getAnimatedValue());
    }

}
