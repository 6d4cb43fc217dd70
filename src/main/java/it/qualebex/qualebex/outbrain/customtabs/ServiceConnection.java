/*
 * Passes Custom Tabs service connect and disconnect events on to a ServiceConnectionCallback. The
 * callback is held only through a weak reference, so this connection does not keep the callback's
 * owner alive. Once that owner has been collected, both events are dropped without notice.
 */
package it.qualebex.qualebex.outbrain.customtabs;

import android.content.ComponentName;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

/**
 * A {@link CustomTabsServiceConnection} to get a {@link CustomTabsClient}.
 */
public class ServiceConnection extends CustomTabsServiceConnection {
    public final WeakReference<ServiceConnectionCallback> callbackRef;

    public ServiceConnection(ServiceConnectionCallback connectionCallback) {
        callbackRef = new WeakReference<>(connectionCallback);
    }

    @Override
    public void onCustomTabsServiceConnected(@NonNull ComponentName name,
                                             @NonNull CustomTabsClient client) {
        // The reference is read once into a local so the null check and the call see the same
        // object.
        ServiceConnectionCallback connectionCallback = callbackRef.get();
        if (connectionCallback != null) {
            connectionCallback.onServiceConnected(client);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        ServiceConnectionCallback connectionCallback = callbackRef.get();
        if (connectionCallback != null) {
            connectionCallback.onServiceDisconnected();
        }
    }
}
