package it.qualebex.qualebex.utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Shared helper of the app's forms.
 */
public final class TextColors {

    /**
     * Gives textView the colour colorRes, resolved with root's context.
     */
    public static void setTextColor(View root, @ColorRes int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(root.getContext(), colorRes));
    }
}
