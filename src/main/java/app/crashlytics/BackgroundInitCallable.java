/*
 * Starts Crashlytics background initialization with the given settings controller, but only when
 * shouldInit is true; call returns null in both cases.
 */
package app.crashlytics;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.settings.SettingsController;

import java.util.concurrent.Callable;

public final class BackgroundInitCallable implements Callable {

    /**
     * Set from CrashlyticsCore.onPreExecute in CrashlyticsComponent; false makes call a no-op.
     */
    public final boolean shouldInit;

    public final CrashlyticsCore core;

    public final SettingsController controller;

    public BackgroundInitCallable(boolean z, CrashlyticsCore crashlyticsCore, SettingsController settingsController) {
        this.shouldInit = z;
        this.core = crashlyticsCore;
        this.controller = settingsController;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        if (this.shouldInit) {
            this.core.doBackgroundInitializationAsync(this.controller);
            return null;
        }
        return null;
    }
}
