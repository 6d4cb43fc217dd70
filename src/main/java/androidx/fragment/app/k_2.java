package androidx.fragment.app;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Shared helper of the app's forms.
 */
public final class k_2 {

    /**
     * Gives textView the colour colorRes, resolved with root's context.
     */
    public static void d(View root, @ColorRes int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(root.getContext(), colorRes));
    }
}
