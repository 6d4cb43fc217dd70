/*
 * Turns incoming Firebase messages into system notifications. When push notifications are enabled,
 * it reads the title, body and an optional JSON "data" string from the message's data map, parses
 * that string into a NotificationEvent, and posts a notification whose tap opens MainActivity with
 * the event as an extra. A new registration token only enqueues the token-sending worker.
 */
package it.qualebex.qualebex.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.dataModels.NotificationEvent;
import it.qualebex.qualebex.ui.activities.MainActivity;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the push notifications and shows them to the user.
 */
public class QualeBexMessagingService extends FirebaseMessagingService {
    private static final String TAG = "QualebexMessaging";

    /**
     * Called when message is received.
     *
     * @param remoteMessage the remote message received.
     */
    @Override
    public void onMessageReceived(@NonNull final RemoteMessage remoteMessage) {
        // With notifications disabled, the message is dropped before anything is logged or shown.
        if(!PushNotificationCtrl.isEnabled(this))
            return;

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }


        NotificationEvent notificationEvent = null;

        Map<String, String> data = remoteMessage.getData();
        String notificationTitle = data.get("title");

        Map<String, String> notification = remoteMessage.getData();
        // Title and body are both read from the data map, so a message that carries them only in
        // its notification part is shown with the default title and an empty message.
        String notificationMessage = data.get("body");

        Log.d(TAG, "Message Notification : " + notificationTitle);

        //Checks if there is data in the notification.
        String dataString = data.get("data");
        try {
            JSONObject jsonObject = null;
            // Without a "data" key, the event stays null and the notification is still shown, just
            // without the extra.
            if (dataString != null) {
                // Malformed JSON throws here, and the catch below swallows it, so no notification
                // is shown at all for that message.
                jsonObject = new JSONObject(dataString);
                notificationEvent = NotificationEvent.fromJson(jsonObject.toString());
            }
            showNotification(notificationEvent, notificationTitle, notificationMessage);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Show the notification received.
     *
     * @param event            - dataModel for the notification
     * @param notificationTitle - title of the notification. Otherwise the default title will be shown.
     * @param notificationMessage - message of the notification. Otherwise an empty string will be shown as message.
     */
    public final void showNotification(NotificationEvent event, String notificationTitle,
                                  String notificationMessage) {
        // The cast keeps only the low 32 bits of the milliseconds. The id also serves as the
        // PendingIntent request code, so notifications posted in different milliseconds do not
        // replace each other or share an intent.
        int notificationId = (int) new Date().getTime();
        Intent intent = new Intent(this, MainActivity.class);
        if (event != null) {
            intent.putExtra("it.qualebex.qualebex.payload.data", event);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // From Android 12 the intent must be immutable; on older versions FLAG_UPDATE_CURRENT
        // refreshes the extras of a matching PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = "my_channel_01";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The fallback title is used only if reading the app name string throws.
        if (notificationTitle == null) {
            try {
                notificationTitle = getString(R.string.app_name);
            } catch (Exception e) {
                notificationTitle = "MILANO";
            }
        }
        if (notificationMessage == null) {
            notificationMessage = "";
        }
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.status_icon)
                        .setContentTitle(notificationTitle)
                        .setContentText(notificationMessage)
                        .setAutoCancel(true)
                        .setVibrate(new long[]{600, 700})
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channel_name = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, channel_name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }
        notificationManager.notify(notificationId, notificationBuilder.build());
        NotificationsCtrl.onPushNotificationReceived(this);
    }

    /**
     * Called if token is regenerated.
     *
     * @param s the new token.
     */
    @Override
    public void onNewToken(@NonNull String s) {
        // The new token is not passed on; the worker is enqueued without an old token, so it takes
        // the enable path.
        PushNotificationsSendingTokenService.enableIfNeeded(this);
    }

}
