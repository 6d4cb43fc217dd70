/*
 * Runnable that reads the observer's network type when it runs and passes it to one listener, so
 * the listener gets the value current at run time, not at construction.
 */
package app.events3;

import com.google.android.exoplayer2.util.NetworkTypeObserver;

public final class NetworkTypeNotifier implements Runnable {
    public final NetworkTypeObserver networkObserver;
    public final NetworkTypeObserver.Listener listener;

    public NetworkTypeNotifier(NetworkTypeObserver networkObserver, NetworkTypeObserver.Listener listener) {
        this.networkObserver = networkObserver;
        this.listener = listener;
    }

    @Override
    public void run() {
        int networkType = networkObserver.getNetworkType();
        listener.onNetworkTypeChanged(networkType);
    }
}
