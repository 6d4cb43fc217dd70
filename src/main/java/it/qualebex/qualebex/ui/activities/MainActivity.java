package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataControllers.PremiumUserCtrl;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.NotificationEvent;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.map.ChannelMapActivity;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.util.Arrays;
import java.util.List;

/**
 * The main screen: five tabs in the bottom bar (home, feed, channels, notifications, profile), each
 * showing its fragment in the same container.
 */
public class MainActivity extends PermissionsActivity implements LikesViewCtrl.LikesContainer, FeedFragment.FeedListener {

    /** The extra of a tapped push: its NotificationEvent. */
    public static final String PUSH_PAYLOAD = "it.qualebex.qualebex.payload.data";

    /**
     * The fragments of the five tabs; the profile tab shows the settings fragment, which is also the
     * public profile of the logged-in user.
     */
    public enum CurrentFragment {
        HOME_FRAGMENT, FEED_FRAGMENT, CHANNELS_FRAGMENT, NOTIFICATIONS_FRAGMENT, SETTINGS_FRAGMENT, PUBLIC_PROFILE_FRAGMENT;

        /**
         * The position of the fragment in MainActivity.fragments, which is also its tab index.
         */
        public static int indexOf(CurrentFragment fragment) {
            return fragment == PUBLIC_PROFILE_FRAGMENT ? BottomBarHandler.PROFILE_INDEX : fragment.ordinal();
        }
    }

    public UserController userController;
    public QualeBexAnalytics analytics;
    public QualeBexSession sessionManager;
    public PremiumUserCtrl premiumController;
    public BottomBarHandler bottomBar;
    public CallbackManager facebookCallbackManager;
    public LikesViewCtrl likesViewCtrl;
    public CurrentFragment currentFragment = CurrentFragment.HOME_FRAGMENT;
    public CurrentFragment previousFragment = CurrentFragment.HOME_FRAGMENT;
    public List<Fragment> fragments;
    public boolean homeScrollEnabled = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        analytics = QualeBexAnalytics.getInstance(getApplicationContext());
        sessionManager = QualeBexSession.getInstance(this);
        userController = new UserController(this);
        premiumController = new PremiumUserCtrl(this);
        likesViewCtrl = new LikesViewCtrl(this);
        facebookCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookLoginCallback2(this));

        // the tabs' fragments, in tab order
        fragments = Arrays.asList(new BlockPagerFragment(), new FeedFragment(), new ChannelsFragment(),
                new NotificationsFragment(), new SettingsFragment());
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("main.tab." + i);
            if (restored != null) fragments.set(i, restored);
            else fragments.get(i).setArguments(new Bundle());
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("main.current.fragment")) {
            currentFragment = CurrentFragment.valueOf(savedInstanceState.getString("main.current.fragment"));
        }

        bottomBar = new BottomBarHandler(new NotificationsCtrl(this),
                (BottomNavigationView) findViewById(R.id.navigation_view),
                findViewById(R.id.bottom_bar), new MainBottomBarListener(this));
        showCurrentFragment();
        if (savedInstanceState == null && !openPushed(getIntent().getParcelableExtra(PUSH_PAYLOAD))) offerEditorialPrefs();
    }

    /**
     * A tapped push (QualeBexMessagingService) names the content it is about, by its address or by
     * its site and id; that content opens over the main screen. Returns whether one opened.
     */
    public boolean openPushed(@Nullable NotificationEvent event) {
        if (event == null) return false;
        if (!event.url.isEmpty()) {
            ContentActivity.openUrl(event.url, 9, this);
        } else if ("item".equals(event.type) && !event.id.isEmpty()) {
            ContentActivity.openUrl(ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(event.domain), event.id), 9, this);
        } else {
            return false;
        }
        return true;
    }

    /**
     * The editorial preferences are offered to a signed-in user on the first starts of the main
     * screen, until they have been shown three times or saved (either stores their count as 3).
     */
    public void offerEditorialPrefs() {
        PreferencesCtrl preferences = new PreferencesCtrl((Context) this);
        int shown = preferences.getSharedPreferences().getInt(EditorialPrefsActivity.COUNT, 0);
        if (shown < 3 && sessionManager.isLoggedIn()) {
            preferences.getEditor().putInt(EditorialPrefsActivity.COUNT, shown + 1).apply();
            EditorialPrefsActivity.start(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        bottomBar.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("main.current.fragment", currentFragment.name());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the fragment of currentFragment and selects its tab without calling the listener back.
     * The other tabs are hidden, not removed, so a reply to a tab left meanwhile still finds it.
     */
    public void showCurrentFragment() {
        int index = CurrentFragment.indexOf(currentFragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != fragments.get(index) && fragment.isAdded()) transaction.hide(fragment);
        }
        if (fragments.get(index).isAdded()) transaction.show(fragments.get(index));
        else transaction.add(R.id.main_fragment_container, fragments.get(index), "main.tab." + index);
        transaction.commitNow();
        if (bottomBar.getSelectedIndex() != index) bottomBar.setSelectedIndex(index, false);
    }

    public Fragment getCurrentFragment() {
        return fragments.get(CurrentFragment.indexOf(currentFragment));
    }

    /**
     * One likes controller for all the home's blocks, so a like shows the same on every page.
     */
    @Override
    public LikesViewCtrl getLikesViewCtrl() {
        return likesViewCtrl;
    }

    /**
     * The feed's publish button: the upload screen over the main one; back closes it.
     */
    @Override
    public void onAddContentMenu() {
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UploadFragment())
                .addToBackStack(null).commit();
    }

    public BottomBarHandler getBottomBarHandler() {
        return bottomBar;
    }

    public void openNews() {
        previousFragment = currentFragment;
        currentFragment = CurrentFragment.HOME_FRAGMENT;
        showCurrentFragment();
    }

    /**
     * A null channel shows the channels tab; the map channel opens the map, the events and films
     * channels their filtered lists, a channel with sub-channels the channels list under it, another
     * channel its own screen.
     */
    public void openChannel(@Nullable Channel channel) {
        if (channel == null) {
            previousFragment = currentFragment;
            currentFragment = CurrentFragment.CHANNELS_FRAGMENT;
            showCurrentFragment();
        } else if (channel.getChannelType() == Channel.ChannelTypes.MAP_CHANNEL) {
            ChannelMapActivity.open(this);
        } else if (channel.getChannelType() == Channel.ChannelTypes.EVENTS_CHANNEL) {
            FilteredActivity.start(this, FilteredActivity.EVENTS);
        } else if (channel.getChannelType() == Channel.ChannelTypes.FILMS_CHANNEL) {
            FilteredActivity.start(this, FilteredActivity.FILMS);
        } else if (channel.getSubChannelsUrl() != null) {
            Bundle args = new Bundle();
            args.putParcelable("fragment.channel.parent", channel);
            ChannelsFragment list = ChannelsFragment.getInstance();
            list.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).addToBackStack(null).commit();
        } else {
            ChannelActivity.start(channel, this);
        }
    }

    public boolean getHomeScrollEnabled() {
        return homeScrollEnabled;
    }

    public void setHomeScrollEnabled(boolean enabled) {
        homeScrollEnabled = enabled;
        Fragment home = fragments.get(BottomBarHandler.HOME_INDEX);
        if (home instanceof BlockPagerFragment) ((BlockPagerFragment) home).setScrollEnabled(enabled);
    }
}
