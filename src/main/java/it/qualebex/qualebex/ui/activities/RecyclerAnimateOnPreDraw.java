/*
 * One-shot pre-draw hook set by FeedWizardLoadListener. On the first draw after new feed data, it
 * unregisters itself and animates the feed recycler's items, so the animation runs once per load
 * instead of on every frame.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.ViewTreeObserver;

import it.qualebex.qualebex.ui.utils.AnimUtils;

public final class RecyclerAnimateOnPreDraw implements ViewTreeObserver.OnPreDrawListener {

    public final FeedWizardLoadListener listener;

    public RecyclerAnimateOnPreDraw(FeedWizardLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onPreDraw() {
        listener.activity.feedRecycler.getViewTreeObserver().removeOnPreDrawListener(this);
        AnimUtils.animateRecyclerItems(listener.activity.feedRecycler);
        return true;
    }
}
