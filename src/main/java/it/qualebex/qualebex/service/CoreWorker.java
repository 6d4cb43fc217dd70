package it.qualebex.qualebex.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import it.qualebex.network.uielements.VolleyUi;

/**
 * A WorkManager worker that controllers can work for, like a screen; its context is the
 * application's.
 */
public abstract class CoreWorker extends Worker implements VolleyUi {

    public CoreWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }
}
