/*
 * Routes bottom-bar taps to MainActivity. For feed, notifications and profile taps it stores the
 * current section as previous, sets the new section and only then calls showCurrentFragment, so
 * that order must be kept. News and channel taps are passed to activity methods. A repeat tap acts
 * on the fragment on screen, or, for feed, switches to the feed when another section is showing.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;

public final class MainBottomBarListener implements BottomBarHandler.OnBottomBarSelectListener {

    public final MainActivity activity;

    public MainBottomBarListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFeedClick() {
        // Only the feed tap sets the bar's selected index directly, with false as the second
        // argument; the other taps in this class do not set it.
        this.activity.bottomBar.setSelectedIndex(1, false);
        this.activity.previousFragment = this.activity.currentFragment;
        this.activity.currentFragment = MainActivity.CurrentFragment.FEED_FRAGMENT;
        this.activity.showCurrentFragment();

    }

    @Override
    public void onNotificationsClick() {
        this.activity.previousFragment = this.activity.currentFragment;
        this.activity.currentFragment = MainActivity.CurrentFragment.NOTIFICATIONS_FRAGMENT;
        this.activity.showCurrentFragment();
    }

    @Override
    public void onNewsClick() {
        this.activity.openNews();
    }

    @Override
    public void onChannelClick() {
        this.activity.openChannel(null);
    }

    @Override
    public void onProfileClick() {
        this.activity.previousFragment = this.activity.currentFragment;
        this.activity.currentFragment = MainActivity.CurrentFragment.SETTINGS_FRAGMENT;
        this.activity.showCurrentFragment();
    }

    @Override
    public void onFeedReClick() {

        // The fragment list is indexed by the position of the current section, so this checks
        // whether the section on screen is the feed.
        if (this.activity.fragments.get(MainActivity.CurrentFragment.indexOf(this.activity.currentFragment)) instanceof FeedFragment) {

            ((FeedFragment) this.activity.fragments.get(MainActivity.CurrentFragment.indexOf(this.activity.currentFragment))).scrollToTop();

        } else {

            MainAppLauncher mainAppLauncher = (MainAppLauncher) this.activity.getApplicationContext();
            // The analytics event is sent only when a feed re-tap arrives while another section is
            // showing.
            mainAppLauncher.getAnalytics().trackEvent(4, 14, "");

            this.activity.previousFragment = this.activity.currentFragment;
            this.activity.currentFragment = MainActivity.CurrentFragment.FEED_FRAGMENT;
            this.activity.showCurrentFragment();
        }

    }

    @Override
    public void onNewsReClick() {

        // A news re-tap does nothing unless the fragment on screen is the block pager.
        if (this.activity.fragments.get(MainActivity.CurrentFragment.indexOf(this.activity.currentFragment)) instanceof BlockPagerFragment) {

            BlockPagerFragment blockPagerFragment = (BlockPagerFragment) this.activity.fragments.get(MainActivity.CurrentFragment.indexOf(this.activity.currentFragment));
            // On the first page a re-tap calls getHome; on any other page it goes back to the
            // first page, so from a later page two re-taps first go to the first page and then
            // call getHome.
            if (blockPagerFragment.isFirstItem()) {

                blockPagerFragment.getHome();

            } else {

                blockPagerFragment.goToFirstItem();

            }

        }

    }
}
