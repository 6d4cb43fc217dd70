package it.qualebex.qualebex.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;

import app.billing.LoggingResponseListener;
import app.billing.NotificationsTokenResponseListener;

/**
 * Worker that either registers the push token or switches it, depending on whether an old token is
 * in its input.
 */
public class PushNotificationsSendingTokenService extends CoreWorker {
    public final PushNotificationCtrl notificationCtrl;
    /**
     * One string serves as the Intent extra key, the Data key, the work tag and the unique work
     * name.
     */
    private final static String PUSH_NOTIFICATIONS_TOKEN_CONTEXT = "OLD_TOKEN";

    public PushNotificationsSendingTokenService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        notificationCtrl = new PushNotificationCtrl(this);
    }

    /**
     * The Intent only carries the old token extra. It is never started.
     */
    public static void enqueueTokenWork(Context context, Intent intent) {
        String oldToken = intent.getStringExtra(PUSH_NOTIFICATIONS_TOKEN_CONTEXT);
        WorkManager workManager = WorkManager.getInstance(context);
        Data data = new Data.Builder()
                .putString(PUSH_NOTIFICATIONS_TOKEN_CONTEXT, oldToken)
                .build();
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(PushNotificationsSendingTokenService.class)
                .setInputData(data)
                .addTag(PUSH_NOTIFICATIONS_TOKEN_CONTEXT)
                .build();

        // KEEP drops this request while another token job is still pending. A switch queued during
        // a pending enable is therefore ignored.
        workManager.enqueueUniqueWork(
                PUSH_NOTIFICATIONS_TOKEN_CONTEXT,
                ExistingWorkPolicy.KEEP,
                work);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data input = getInputData();
        String oldToken = input.getString(PUSH_NOTIFICATIONS_TOKEN_CONTEXT);
        // A null or empty old token means a plain enable.
        if (oldToken == null || oldToken.isEmpty()) {
            notificationCtrl.enableNotificationsIfNeeded(new LoggingResponseListener());
        } else {
            /*
            If there is an old token in the input data it means that we have to switch token.
             */
            notificationCtrl.disableNotificationsIfNeeded(oldToken, new NotificationsTokenResponseListener(this));
        }
        // Success is returned as soon as the controller call is made, and the input data is passed
        // back as the output.
        return Result.success(input);
    }

    /**
     * Creates the input data used for this service and then create the {@link OneTimeWorkRequest}
     * for enqueue the task.
     * @param context the context used to load the WorkManager.
     */
    public static void enableIfNeeded(Context context) {
        // No old token extra is added, so doWork takes the enable path.
        Intent payload = new Intent(context, PushNotificationsSendingTokenService.class);
        enqueueTokenWork(context, payload);
    }

    /**
     * Creates the input data used for this service and then create the {@link OneTimeWorkRequest}
     * for enqueue the task.
     * @param context the context used to load the WorkManager.
     * @param oldToken the old token to change.
     */
    public static void switchTokenIfNeeded(Context context, String oldToken){
        Intent payload = new Intent(context, PushNotificationsSendingTokenService.class);
        //Puts the old token inside the Intent
        payload.putExtra(PUSH_NOTIFICATIONS_TOKEN_CONTEXT, oldToken);
        enqueueTokenWork(context, payload);
    }

}
