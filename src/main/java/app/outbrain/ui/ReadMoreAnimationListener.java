/*
 * Passes each frame of an integer value animation, together with the item's view holder, to the
 * read-more helper so the item can be updated as the animation runs.
 */
package app.outbrain.ui;

import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.outbrain.OBSDK.SmartFeed.SFReadMoreModuleHelper;

public final class ReadMoreAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final SFReadMoreModuleHelper readMoreHelper;
    public final RecyclerView.ViewHolder itemHolder;

    public ReadMoreAnimationListener(SFReadMoreModuleHelper readMoreHelper,
                                     RecyclerView.ViewHolder itemHolder) {
        this.readMoreHelper = readMoreHelper;
        this.itemHolder = itemHolder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values, for example from ValueAnimator.ofInt, or this
        // cast fails.
        int yScale = ((Integer) valueAnimator.getAnimatedValue());
        readMoreHelper.d(itemHolder, yScale);
    }
}
