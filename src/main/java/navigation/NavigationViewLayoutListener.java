/*
 * Recomputes, after every layout pass, whether the navigation view draws its top and bottom inset
 * foregrounds. Both decisions come from where the view sits on screen and from the activity
 * window.
 */
package navigation;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewTreeObserver;

import com.google.android.material.internal.ContextUtils;
import com.google.android.material.navigation.NavigationView;

/**
 * Classe che aggiorna i foreground degli inset del <code>NavigationView</code>
 * ad ogni layout, in base alla sua posizione sullo schermo.
 * */
public final class NavigationViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{

    /** Istanza del <code>NavigationView</code> osservato. */
    public final NavigationView navigationView;

    public NavigationViewLayoutListener(NavigationView navigationView)
    {
        this.navigationView = navigationView;
    }

    @Override
    public void onGlobalLayout()
    {
        // Fills the view's reused location array, where index 1 holds the y coordinate on screen.
        navigationView.getLocationOnScreen(navigationView.tmpLocation);

        // A y of 0 means the view starts at the very top, under the status bar.
        final boolean isTopInsetBehindStatusBar = navigationView.tmpLocation[1] == 0;
        navigationView.presenter.setBehindStatusBar(isTopInsetBehindStatusBar);
        navigationView.setDrawTopInsetForeground(isTopInsetBehindStatusBar
                && navigationView.isTopInsetScrimEnabled());

        Activity activity = ContextUtils.getActivity(navigationView.getContext());
        // Without an activity the bottom flag keeps its previous value.
        if (activity != null)
        {
            // Equal heights are taken to mean the view spans the whole content area.
            boolean isFullscreen =
                    activity.findViewById(android.R.id.content).getHeight() == navigationView.getHeight();
            // An alpha of 0 means the navigation bar is fully transparent, so the bottom
            // foreground is not drawn.
            boolean isForceTransparentNavigationBar =
                    Color.alpha(activity.getWindow().getNavigationBarColor()) == 0;

            navigationView.setDrawBottomInsetForeground(isFullscreen
                    && !isForceTransparentNavigationBar && navigationView.isBottomInsetScrimEnabled());
        }
    }
}
