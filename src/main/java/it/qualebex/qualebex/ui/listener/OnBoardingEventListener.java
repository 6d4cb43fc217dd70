package it.qualebex.qualebex.ui.listener;

import com.rd.PageIndicatorView;

/**
 * What the intro pages ask of the screen that shows them.
 */
public interface OnBoardingEventListener {

    void setViewPager(PageIndicatorView pagerIndicator);

    void onSkipButton();

    void onContinue();

    void enableNotification();
}
