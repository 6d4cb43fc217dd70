package com.ethanhua.skeleton;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for Skeleton's view screen (see {@link Skeleton}): show() puts the placeholder layout
 * where the view was, with its layout parameters, and pulses it in the shimmer colour; hide()
 * puts the view back.
 */
public class ViewSkeletonScreen {

    private final View target;
    private final View placeholder;
    private final ObjectAnimator pulse;

    ViewSkeletonScreen(Builder builder) {
        target = builder.view;
        placeholder = LayoutInflater.from(target.getContext()).inflate(builder.layout, null, false);
        placeholder.setBackgroundColor(ContextCompat.getColor(target.getContext(), builder.color));
        pulse = ObjectAnimator.ofFloat(placeholder, View.ALPHA, 1f, 0.4f);
        pulse.setDuration(builder.duration);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void show() {
        swap(target, placeholder);
        pulse.start();
    }

    public void hide() {
        pulse.cancel();
        swap(placeholder, target);
    }

    /** Puts in where out is, if out is shown. */
    private static void swap(View out, View in) {
        ViewGroup parent = (ViewGroup) out.getParent();
        if (parent == null) return;
        int index = parent.indexOfChild(out);
        parent.removeViewAt(index);
        parent.addView(in, index, out.getLayoutParams());
    }

    public static class Builder {

        private final View view;
        private int layout;
        private int color;
        private int duration = 1000;

        Builder(View view) {
            this.view = view;
        }

        /** The placeholder layout. */
        public Builder load(int layoutRes) {
            layout = layoutRes;
            return this;
        }

        /** The shimmer's slant: not used, as this stand-in pulses the placeholder instead of sweeping it. */
        public Builder angle(int angle) {
            return this;
        }

        /** One pulse, in milliseconds. */
        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        /** The shimmer colour (a colour resource). */
        public Builder color(int colorRes) {
            color = colorRes;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
