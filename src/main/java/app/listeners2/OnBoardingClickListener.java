/*
 * Sends an onboarding button click to the adapter's event listener, choosing the callback from the
 * action given at construction.
 */
package app.listeners2;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.OnBoardingAdapter;

/**
 * Un click listener custom.
 */
public final class OnBoardingClickListener implements View.OnClickListener {
    public final OnBoardingAdapter adapter;
    public final int action;

    public OnBoardingClickListener(OnBoardingAdapter onBoardingAdapter, int action) {
        this.adapter = onBoardingAdapter;
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OnBoardingAdapter adapter = this.adapter;
        int action = this.action;
        // 0 continues the onboarding, 1 enables notifications
        if (action != 0) {
            if (action == 1) {
                adapter.eventListener.enableNotification();
            }
        } else {
            adapter.eventListener.onContinue();
        }
    }
}
