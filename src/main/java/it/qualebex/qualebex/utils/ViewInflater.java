package it.qualebex.qualebex.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

/**
 * Shared helper of the app's view holders.
 */
public final class ViewInflater {

    /**
     * Inflates layout with context's inflater into root (attached or not).
     */
    public static View inflate(ViewGroup context, @LayoutRes int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(context.getContext()).inflate(layout, root, attachToRoot);
    }
}
