/*
 * Drives a five-tab bottom bar built on a TabLayout, with a BottomNavigationView beside it. The
 * constructor creates the tabs and routes taps to an OnBottomBarSelectListener. It also asks the
 * notifications controller for an unread count and shows it as a badge on the notifications tab.
 * setTheme cross-fades both bar backgrounds and swaps icon sets through updateTabIcons, and every
 * selection resets it to light icons. A thin progress strip follows the progress field through
 * onStart and hideProgress. The ignoreNextSelect flag, set through setSelectedIndex, lets code
 * change the selection once without the listener firing.
 */
package it.qualebex.qualebex.ui.utils;

import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.network.CoreController;

import callbacks.ColorFilterCallback;

public class BottomBarHandler {

    /**
     * Indexed by the *_INDEX constants. tabIconsDark must keep the same order, and both arrays
     * need at least five entries because the loops use a fixed count of 5.
     */
    public static final int[] tabIcons = new int[]{
            R.drawable.tab_selector_home,
            R.drawable.tab_selector_feed,
            R.drawable.tab_selector_channels,
            R.drawable.tab_selector_notification,
            R.drawable.tab_selector_user
    };
    public static final int[] tabIconsDark = new int[]{
            R.drawable.tab_selector_home_dark,
            R.drawable.tab_selector_feed_dark,
            R.drawable.tab_selector_channels_dark,
            R.drawable.tab_selector_notification_dark,
            R.drawable.tab_selector_user_dark
    };

    public static final int HOME_INDEX = 0;
    public static final int FEED_INDEX = 1;
    public static final int CHANNEL_INDEX = 2;
    public static final int NOTIFICATIONS_INDEX = 3;
    public static final int PROFILE_INDEX = 4;

    public final View progressContainer;
    public final View progressView;
    public final TabLayout tabLayout;
    public final BottomNavigationView navigationView;
    /**
     * When true, the next selected or reselected callback clears the flag and skips the listener.
     */
    public boolean ignoreNextSelect;
    // 1 = icone scure, 2 = icone chiare
    public int themeMode = 2;
    /**
     * Other values: 0 to 100 while the strip shows. 101 or -1 make the next onStart or
     * hideProgress hide the strip.
     */
    public double progress = -2;//-2 =>progress bar is not visible
    public OnBottomBarSelectListener listener;
    public TabLayout.Tab selectedTab;

    public BottomBarHandler(NotificationsCtrl notificationsCtrl, BottomNavigationView navigationView, View view, @NonNull OnBottomBarSelectListener listener) {
        this.listener = listener;
        tabLayout = view.findViewById(R.id.bottom_tab_layout);
        this.navigationView = navigationView;
        progressContainer = view.findViewById(R.id.bottom_progress_container);
        progressView = view.findViewById(R.id.bottom_progress_view);
        String[] tabTitle = new String[]{"Home", "Feed", "Canali", "Notifiche", "Profilo"};
        int arr[] = tabIcons;
        int i = 0;
        for (int count = 5; i < count; i++) {
            int iconResource = arr[i];
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(R.layout.bottom_custom_tab);
            View customView = tab.getCustomView();
            // A tab whose custom view is missing is never added. That shifts the positions, and so
            // the titles, of the tabs after it.
            if (customView == null) continue;

            ((ImageView) customView.findViewById(R.id.custom_tab_icon)).setImageResource(iconResource);
            tabLayout.addTab(tab);
        }

        // Imposto il titolo per ogni tab
        for (int index = 0; index < tabLayout.getTabCount(); index++) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);

            if (tab != null && tab.getCustomView() != null) {
                tab.setText(tabTitle[index]);
            }
            if (index != HOME_INDEX) {
                TabLayout.Tab tab2 = tabLayout.getTabAt(index);
            }
        }

        // The constructor starts with home as the selected tab without calling the listener.
        // onTabSelected replaces this on every later selection.
        this.selectedTab = this.tabLayout.getTabAt(HOME_INDEX);

        // configurazione listener selezione tab
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselection also consumes the flag, so a programmatic select of the tab that is
                // already selected does not carry the flag over to the next real tap.
                if (ignoreNextSelect) {
                    ignoreNextSelect = false;
                    return;
                }
                int i = tab.getPosition();
                // Only home and feed react to reselection; the other three positions do nothing.
                if (i == 0) {
                    BottomBarHandler.this.listener.onNewsReClick();
                }
                if (i == 1) {
                    BottomBarHandler.this.listener.onFeedReClick();
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab currentTab) {
                // Mode 2 maps to light icons, so every selection restores the light bar first,
                // even when the listener call below is skipped.
                setTheme(2);
                selectedTab = currentTab;
                // Opening the notifications tab hides the badge animation and shows the static
                // light icon again.
                if (currentTab.getPosition() == NOTIFICATIONS_INDEX) {
                    if (selectedTab != null && selectedTab.getCustomView() != null) {
                        selectedTab.getCustomView().findViewById(R.id.animation_container).setVisibility(View.GONE);
                        selectedTab.getCustomView().findViewById(R.id.custom_tab_icon).setVisibility(View.VISIBLE);
                        ((ImageView) selectedTab.getCustomView().findViewById(R.id.custom_tab_icon)).setImageResource(tabIcons[NOTIFICATIONS_INDEX]);
                    }
                }

                // This is checked after the theme and badge updates, so those updates still apply
                // to programmatic selections.
                if (ignoreNextSelect) {
                    ignoreNextSelect = false;
                    return;
                }
                int i = currentTab.getPosition();

                if (i == HOME_INDEX) {
                    BottomBarHandler.this.listener.onNewsClick();
                } else if (i == FEED_INDEX) {
                    BottomBarHandler.this.listener.onFeedClick();
                } else if (i == CHANNEL_INDEX) {
                    BottomBarHandler.this.listener.onChannelClick();
                } else if (i == NOTIFICATIONS_INDEX) {
                    BottomBarHandler.this.listener.onNotificationsClick();
                } else if (i == PROFILE_INDEX) {
                    BottomBarHandler.this.listener.onProfileClick();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        // controllo notifiche non lette
        notificationsCtrl.haveUnreadNotifications(new CoreController.ParsedResponse<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                // A zero or negative count leaves the tab as built. A count of 7 shows the text
                // "7" and replaces the icon with the animation container.
                if (count <= 0) {
                    return;
                }
                TabLayout.Tab tab = BottomBarHandler.this.tabLayout.getTabAt(3);
                if (tab != null) {
                    View tabView = tab.getCustomView();
                    if (tabView != null) {
                        AppCompatTextView notification = tabView.findViewById(R.id.notifications_count);
                        notification.setText(String.valueOf(count));
                    }
                    tab.getCustomView().findViewById(R.id.animation_container).setVisibility(View.VISIBLE);
                    tab.getCustomView().findViewById(R.id.custom_tab_icon).setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String errorMessage) {
            }
        });

    }

    public final void updateTabIcons(boolean themeDark) {
        // The notifications tab shows an animation while its badge is active, so it is recoloured
        // through a Lottie colour filter instead of a drawable swap. KeyPath "**" applies the
        // filter to every layer.
        int[] icons = themeDark ? tabIconsDark : tabIcons;
        for (int i = 0, l = 5; i < l; i++) {
            if (i == NOTIFICATIONS_INDEX) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null && tab.getCustomView() != null) {
                    LottieAnimationView ltAnimation = tab.getCustomView().findViewById(R.id.animation_view);
                    ltAnimation.invalidate();
                    ltAnimation.addValueCallback(
                            new KeyPath("**"),
                            LottieProperty.COLOR_FILTER,
                            new ColorFilterCallback(this, themeDark));
                }
            } else {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                int icon = icons[i];
                if (tab != null && tab.getCustomView() != null) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.custom_tab_icon)).setImageResource(icon);
                }
            }
        }
    }

    public int getSelectedIndex() {
        return tabLayout.getSelectedTabPosition();
    }

    /**
     * Prefers the TabLayout's first child when it is a LinearLayout and returns that child's
     * index-th view. Otherwise it falls back to the tab's custom view. When no tab exists at that
     * index, it returns a new unattached TabLayout instead of null.
     */
    public View getTabView(int index) {
        if (tabLayout.getChildCount() > 0 && tabLayout.getChildAt(0) instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) tabLayout.getChildAt(0);
            if (layout.getChildCount() > index) {
                return layout.getChildAt(index);
            }
        }
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            return tab.getCustomView();
        }
        return new TabLayout(tabLayout.getContext());
    }

    public void hideProgress() {
        // Only 101 and -1 hide the strip; a value from 0 to 100 leaves it showing. The strip
        // colour is reset to light_blue for the next run.
        if (this.progress == 101 || this.progress == -1) {
            this.progress = -2;
            progressView.setBackgroundColor(tabLayout.getContext().getResources().getColor(R.color.light_blue));
            progressContainer.setVisibility(View.GONE);
        }
    }

    public void onStart() {
        if (progressContainer.getContext() == null) {
            return;
        }
        if (progress >= 0 && progress <= 100) {
            progressContainer.setVisibility(View.VISIBLE);

            double progressWidth = progressContainer.getWidth();
            // Math.min caps the factor at 1. Progress 0.5 in a 400 px container gives 200 px,
            // while any value from 1 to 100 fills the whole width. getWidth is 0 before layout,
            // which gives width 0.
            int width = (int) (Math.min(1, progress) * progressWidth);

            ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
            layoutParams.width = width;
            progressView.setLayoutParams(layoutParams);
        } else if (progress == 101 || progress == -1) {
            // The strip is made visible and then hidden at once by hideProgress, which also resets
            // progress to -2.
            progressContainer.setVisibility(View.VISIBLE);
            hideProgress();
        }
    }

    public void setSelectedIndex(int index, boolean ignoreSelect) {
        // Passing false sets ignoreNextSelect, so the selection below does not reach the listener;
        // passing true lets it through. If no tab exists at index, the flag stays set until the
        // next user tap.
        ignoreNextSelect = !ignoreSelect;
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }

    public void setTheme(int mode) {
        // In forced night mode the bar is left as it is and mode is ignored.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            return;
        }
        // Modes 2, 3 and 4 become 2 (light icons), and any other value, such as 1 or 5, becomes 1
        // (dark icons). A result equal to the current mode returns early, so repeated calls do not
        // restart the transitions.
        int newThemeMode = mode != 2 && mode != 3 && mode != 4 ? 1 : 2;
        if (newThemeMode == themeMode) {
            return;
        }
        themeMode = newThemeMode;
        // Both backgrounds must be TransitionDrawable or these casts throw. startTransition fades
        // to the dark state and reverseTransition fades back, each over 200 ms.
        TransitionDrawable transition_navigationview = (TransitionDrawable) navigationView.getBackground();
        transition_navigationview.setCrossFadeEnabled(true);
        TransitionDrawable transition_navigationview2 = (TransitionDrawable) tabLayout.getBackground();
        transition_navigationview2.setCrossFadeEnabled(true);
        if (themeMode == 1) {
            updateTabIcons(true);
            transition_navigationview.startTransition(200);
            transition_navigationview2.startTransition(200);
        } else {
            updateTabIcons(false);
            transition_navigationview.reverseTransition(200);
            transition_navigationview2.reverseTransition(200);
        }
    }

    /**
     * The ReClick callbacks fire only when home or feed is reselected.
     */
    public interface OnBottomBarSelectListener {

        void onNewsClick();

        void onFeedClick();

        void onChannelClick();

        void onNotificationsClick();

        void onProfileClick();

        void onNewsReClick();

        void onFeedReClick();
    }
}
