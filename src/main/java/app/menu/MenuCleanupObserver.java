/*
 * Removes a menu provider from its menu host once the watched lifecycle reaches ON_DESTROY, so the
 * host stops calling a provider whose owner is gone. The host and provider are fixed at
 * construction, and every other lifecycle event is ignored.
 */
package app.menu;

import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Objects;

public final class MenuCleanupObserver implements LifecycleEventObserver {

    public final MenuProvider menuProvider;
    public final MenuHostHelper menuHost;

    public MenuCleanupObserver(MenuHostHelper menuHost, MenuProvider menuProvider) {

        this.menuHost = menuHost;
        this.menuProvider = menuProvider;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {

        MenuHostHelper menuHostHelper = menuHost;
        MenuProvider menuProvider1 = menuProvider;
        // This check runs on every event, so a null host throws even for events that would not
        // remove anything.
        Objects.requireNonNull(menuHostHelper);
        if (event == Lifecycle.Event.ON_DESTROY) {
            menuHostHelper.removeMenuProvider(menuProvider1);
        }
    }
}
