package it.qualebex.qualebex.ui.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's small view animations.
 */
public final class AnimUtils {

    /**
     * A slow zoom into the view, used on headline images.
     */
    public static void zoom(View view) {
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(6000).start();
    }

    /**
     * The view rises into place from below while it fades in.
     */
    public static void bottomToTop(View view) {
        view.setAlpha(0f);
        view.setTranslationY(view.getResources().getDisplayMetrics().density * 40);
        view.animate().alpha(1f).translationY(0f).setDuration(600).start();
    }

    /**
     * An animation that brings a view down from one own height above its place, after startOffset
     * milliseconds.
     */
    public static Animation topDown(Context context, int duration, int startOffset) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        animation.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.interpolator.decelerate_cubic));
        return animation;
    }

    /**
     * A short press-and-spring of a tapped view.
     */
    public static void bounce(View view) {
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(new OvershootInterpolator()).start();
    }

    /**
     * The visible rows fade and rise in one after the other.
     */
    public static void animateRecyclerItems(RecyclerView recyclerView) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            child.setAlpha(0f);
            child.setTranslationY(child.getHeight() / 2f);
            child.animate().alpha(1f).translationY(0f).setStartDelay(i * 60L).setDuration(300).start();
        }
    }
}
