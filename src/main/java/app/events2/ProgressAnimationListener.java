/*
 * Passes every animated value of a float ValueAnimator to b(float) on its target, once per frame.
 * A non-Float animated value fails the cast.
 */
package app.events2;

import android.animation.ValueAnimator;

public final class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final com.google.android.exoplayer2.ui.b target;

    public ProgressAnimationListener(com.google.android.exoplayer2.ui.b target) {
        this.target = target;
    }

    @Override public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        target.b((Float) valueAnimator.getAnimatedValue());
    }

}
