/*
 * Applies each float frame of a ValueAnimator as the alpha of three views held in fields b, c and
 * e of its target. Any of those fields that is null is skipped on its own, so the other views
 * still update.
 */
package app.events2;

import android.animation.ValueAnimator;
import android.view.View;

public final class FadeAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final com.google.android.exoplayer2.ui.b target;

    public FadeAnimationListener(com.google.android.exoplayer2.ui.b target) {
        this.target = target;
    }

    @Override public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, as one built with ValueAnimator.ofFloat does;
        // any other type fails this cast.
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
