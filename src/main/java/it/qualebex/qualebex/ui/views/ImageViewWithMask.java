/*
 * Draws the image into an offscreen layer, then draws the mask bitmap over it with DST_IN. DST_IN
 * keeps each image pixel only as far as the mask pixel at the same spot is opaque. The mask
 * drawable is rendered into a bitmap of the view's size. That bitmap is redrawn only when the size
 * or the mask changes.
 */
package it.qualebex.qualebex.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * Image view that shows its image only where its mask drawable is opaque, e.g. a round avatar
 * through a circle. Without a mask it draws like a plain image view.
 */
public class ImageViewWithMask extends AppCompatImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable
    private Drawable mask;
    @Nullable
    private Bitmap maskBitmap;

    public ImageViewWithMask(Context context) {
        this(context, null);
    }

    public ImageViewWithMask(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(@DrawableRes int maskRes) {
        mask = ContextCompat.getDrawable(getContext(), maskRes);
        // Dropping the cached bitmap makes the next onDraw render the new mask.
        maskBitmap = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Bitmap.createBitmap rejects a zero width or height, so an unsized view draws without the
        // mask.
        if (mask == null || width == 0 || height == 0) {
            super.onDraw(canvas);
            return;
        }
        if (maskBitmap == null || maskBitmap.getWidth() != width || maskBitmap.getHeight() != height) {
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mask.setBounds(0, 0, width, height);
            mask.draw(new Canvas(maskBitmap));
        }
        // The layer confines DST_IN to the image; without it, the mask would also cut away
        // whatever was drawn beneath this view.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        super.onDraw(canvas);
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
    }
}
