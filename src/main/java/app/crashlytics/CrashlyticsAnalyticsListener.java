/*
 * Routes analytics messages to one of two receivers. Each message bundle must carry an event name,
 * and its params bundle decides the target: _o equal to clx selects clxReceiver, and anything else
 * selects defaultReceiver.
 */
package app.crashlytics;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver;

import java.util.Locale;

public final class CrashlyticsAnalyticsListener implements AnalyticsConnector.AnalyticsConnectorListener {
    /**
     * Both receivers are public and start null; an event whose selected receiver is still null is
     * dropped.
     */
    public AnalyticsEventReceiver clxReceiver;

    public AnalyticsEventReceiver defaultReceiver;

    @Override // com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorListener
    public final void onMessageTriggered(int i, @Nullable Bundle bundle) {
        // Every message is logged, including one with a null bundle, which is then ignored.
        Logger.getLogger().v(String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", new Object[]{Integer.valueOf(i), bundle}));
        if (bundle != null) {
            String string = bundle.getString("name");
            if (string == null) {
                return;
            }
            Bundle bundle2 = bundle.getBundle("params");
            if (bundle2 == null) {
                // Missing params become an empty Bundle, so the event still goes to
                // defaultReceiver, with no parameters.
                bundle2 = new Bundle();
            }
            AnalyticsEventReceiver analyticsEventReceiver = "clx".equals(bundle2.getString("_o")) ? this.clxReceiver : this.defaultReceiver;
            if (analyticsEventReceiver != null) {
                analyticsEventReceiver.onEvent(string, bundle2);
            }
        }
    }
}
