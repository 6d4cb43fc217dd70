package it.qualebex.qualebex.outbrain.customtabs;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Service that only hands out a shared Binder when bound.
 */
public class KeepAliveService extends Service {
    /**
     * One static Binder, returned to every client. It exposes no calls of its own.
     */
    public static final Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
