package it.qualebex.qualebex.ui.utils.verticalviewpager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * The next page comes up from below over the current one, which stays in place while it shrinks
 * and fades.
 */
public class VerticalPageTransformer implements ViewPager2.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position <= -1f || position >= 1f) {
            page.setAlpha(0f);
        } else if (position <= 0f) {
            float scale = 0.85f + 0.15f * (1f + position);
            page.setAlpha(1f + position);
            page.setTranslationY(page.getHeight() * -position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else {
            page.setAlpha(1f);
            page.setTranslationY(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        }
    }
}
