/*
 * Decides when the home hints appear, keeping a boolean flag for each hint in shared preferences.
 * onHomePageTooltip shows the walkthrough dialog while its flag is unset. It also stores, as the
 * dialog's static walkthroughEvent, a callback that sets that flag and then tries the like
 * tooltip. onBlockPageSelected tries the same tooltip on later pages. showLikeTooltip sets its
 * flag before showing, so the tooltip appears at most once.
 */
package it.qualebex.qualebex.ui.utils;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.tooltip.Tooltip;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;

/**
 * Shows each of the home's hints once: the walkthrough on the first page, until the user closes
 * it, then the like hint on a like button that allows it (LikeViewCtrl.features).
 */
public final class FeatureDiscovery {

    public static final String HOME_WALKTHROUGH = "feature.discovery.home";
    public static final String LIKE_TOOLTIP = "feature.discovery.like";

    public static void onHomePageTooltip(@Nullable final LikeViewCtrl likeCtrl, final MainActivity activity) {
        final PreferencesCtrl preferences = new PreferencesCtrl(activity.getApplicationContext());
        if (preferences.getSharedPreferences().getBoolean(HOME_WALKTHROUGH, false)) {
            return;
        }
        // The callback holds this activity and likeCtrl, and each call replaces the callback
        // stored before.
        WalkthroughDialog.walkthroughEvent = () -> {
            preferences.getEditor().putBoolean(HOME_WALKTHROUGH, true).apply();
            // The callback may run once the activity is closing, when no popup should be opened
            // over it.
            if (likeCtrl != null && !activity.isFinishing() && !activity.isDestroyed()) showLikeTooltip(likeCtrl, activity);
        };
        // A dialog already under this tag, such as one the fragment manager restored, is not shown
        // a second time.
        if (activity.getSupportFragmentManager().findFragmentByTag(HOME_WALKTHROUGH) == null) {
            new WalkthroughDialog().show(activity.getSupportFragmentManager(), HOME_WALKTHROUGH);
        }
    }

    /**
     * Pages after the first may show the like hint.
     */
    public static void onBlockPageSelected(int position, LikeViewCtrl likeCtrl, MainActivity activity) {
        if (position > 0) showLikeTooltip(likeCtrl, activity);
    }

    public static void showLikeTooltip(LikeViewCtrl likeCtrl, MainActivity activity) {
        SharedPreferences preferences = new PreferencesCtrl(activity.getApplicationContext()).getSharedPreferences();
        if (!likeCtrl.features || preferences.getBoolean(LIKE_TOOLTIP, false)) return;
        preferences.edit().putBoolean(LIKE_TOOLTIP, true).apply();
        new Tooltip(activity, activity.getString(R.string.tooltip_like)).show(likeCtrl.likeButton);
    }
}
