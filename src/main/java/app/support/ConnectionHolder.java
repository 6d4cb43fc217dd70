/*
 * Links a Trusted Web Activity service binding to callers waiting for it. Until onServiceConnected
 * runs, waiters sit in pendingCallbacks as Completers. The binder is then wrapped once and handed
 * to each of them. Disconnection drops the connection and runs the supplied callback.
 */
package app.support;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.customtabs.trusted.ITrustedWebActivityService;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.trusted.TrustedWebActivityServiceConnection;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public final class ConnectionHolder implements ServiceConnection {

    @NonNull
    public final ConnectionLock lock = new ConnectionLock();

    /**
     * 0 before any connection, 1 after onServiceConnected, 2 after onServiceDisconnected.
     */
    public int state = 0;

    @Nullable
    public TrustedWebActivityServiceConnection connection;

    /**
     * Raw list whose elements must all be CallbackToFutureAdapter.Completer, or the cast in
     * onServiceConnected throws.
     */
    @NonNull
    public ArrayList pendingCallbacks = new ArrayList();

    @Nullable
    public Exception failure;

    @NonNull
    public final Runnable onDisconnect;

    @MainThread
    public ConnectionHolder(@NonNull Runnable onDisconnect) {
        this.onDisconnect = onDisconnect;
    }

    @Override
    @MainThread
    public final void onServiceConnected(ComponentName name, IBinder service) {
        connection = new TrustedWebActivityServiceConnection(ITrustedWebActivityService.Stub.asInterface(service), name);

        // Every waiter gets the same connection object, and the list is cleared afterwards so none
        // is completed twice.
        for (Object pendingCallback : pendingCallbacks) {
            CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) pendingCallback;
            completer.set(connection);
        }

        pendingCallbacks.clear();
        state = 1;
    }

    @Override
    @MainThread
    public final void onServiceDisconnected(ComponentName name) {
        connection = null;
        // The callback runs before state becomes 2, so while it runs, state still shows the
        // earlier value.
        onDisconnect.run();
        state = 2;
    }

    public static final class ConnectionLock {
    }
}
