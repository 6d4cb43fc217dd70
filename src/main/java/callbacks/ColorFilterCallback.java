package callbacks;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

import it.qualebex.qualebex.ui.utils.BottomBarHandler;

/**
 * Tints every layer of the notifications tab's Lottie badge like the other tab icons: dark when
 * the bar asks for dark icons, light otherwise.
 */
public final class ColorFilterCallback implements SimpleLottieValueCallback<ColorFilter> {

    public final BottomBarHandler handler;
    public final boolean themeDark;

    public ColorFilterCallback(BottomBarHandler handler, boolean themeDark) {
        this.handler = handler;
        this.themeDark = themeDark;
    }

    @Override
    public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
        return new PorterDuffColorFilter(themeDark ? Color.BLACK : Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }
}
