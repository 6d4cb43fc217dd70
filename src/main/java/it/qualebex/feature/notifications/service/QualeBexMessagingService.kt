/*
 * Turns an incoming push message into a posted system notification. The title and body come from
 * the message's notification part, which is parsed once and cached in message.c. The string data
 * entries, minus reserved keys, are cached in message.b and turned into a NotificationPayload. On
 * API 26 and later a channel is created first, and the built notification is posted only when the
 * notification permission is granted. The injected notifier must be set before d runs, since its
 * context drives every step.
 */
package it.qualebex.feature.notifications.service

import O7.j_2
import O7.t_2
import android.app.Notification
import android.app.NotificationChannel
import android.content.Context
import android.os.BaseBundle
import android.os.Build
import android.util.Log
import f6.i_2
import it.qualebex.core.model.NotificationPayload
import m1.B_2
import m1.C_2
import m1.F_2
import m1.G_2
import m1.r_2
import n1.g_2
import ta.NotificationBuilder
import ta.Notifier
import ua.b_2
import v.e_2
import java.util.Date
import javax.inject.Inject

class QualeBexMessagingService : b_2() {
    /**
     * Being lateinit, reading this before injection throws UninitializedPropertyAccessException;
     * only its context is used below.
     */
    @Inject
    lateinit var notifier: Notifier

    /**
     * A new token arrives here and is ignored, since the body is empty.
     */
    override fun e(token: String) {
    }

    override fun d(message: t_2) {
        // Lazily parse the notification part of the message to read the title.
        val titleBundle = message.a
        // message.c is filled at most once, so later reads reuse the parsed value.
        if (message.c == null && i_2.E(titleBundle)) {
            message.c = j_2(i_2(titleBundle))
        }
        val titleNotification = message.c
        val title = titleNotification?.a as String?

        // Same lazy parsing to read the body.
        val bodyBundle = message.a
        // This checks titleNotification, the value after the first block, so a second parse only
        // runs if the first left message.c null.
        if (titleNotification == null && i_2.E(bodyBundle)) {
            message.c = j_2(i_2(bodyBundle))
        }
        val bodyNotification = message.c
        val body = bodyNotification?.b as String?

        // Collect the custom data entries, skipping the reserved FCM keys.
        if (message.b == null) {
            val extras: BaseBundle = message.a
            val map = e_2<String, String>(0)
            for (key in extras.keySet()) {
                val value = extras.get(key)
                // Values that are not strings are skipped. For example, "orderId" is kept, while
                // "google.sent_time", "gcm.n.e" and "from" are dropped.
                if (value is String) {
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && key != "from"
                        && key != "message_type" && key != "collapse_key"
                    ) {
                        map.put(key, value)
                    }
                }
            }
            // Caching the map means a later read of message.b skips the bundle walk.
            message.b = map
        }
        val data = message.b
        val payload = NotificationPayload.from(data)

        val context: Context = notifier.context
        // The epoch millisecond count is cut to its low 32 bits, so the id can be negative, and
        // two messages in the same millisecond share an id, the later replacing the earlier.
        val notificationId = Date().time.toInt()
        val icon = context.resources.getIdentifier("ic_stat_name", "drawable", context.packageName)
        // A null or empty title falls back to the same string resource used to name the channel.
        val contentTitle = title?.takeIf { it.isNotEmpty() } ?: context.getString(2131820591)
        val builderBlock = NotificationBuilder(icon, contentTitle, body, context, payload, notificationId)

        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 26) {
            A1.i_2.B()
            val channel: NotificationChannel = p0.t_2.d(context.getString(2131820591))
            val channelManager = G_2(context)
            if (sdkInt >= 26) {
                B_2.a(channelManager.b, channel)
            }
        }

        // The id here must match the channel created above for API 26 and later.
        val builder = r_2(context, "FCM_notification_channel")
        builder.j = 0
        builderBlock.invoke(builder)
        val notification: Notification = builder.a()
        val manager = G_2(context)
        // A result of 0 is PERMISSION_GRANTED. When the permission is not granted, nothing is
        // posted, but the logging below still runs.
        if (g_2.a(context, "android.permission.POST_NOTIFICATIONS") == 0) {
            val extras = notification.extras
            if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
                // Deliver through the side channel and drop any regular notification with the same id.
                val task = C_2(context.packageName, notificationId, notification)
                // Locking on G_2.f makes sure concurrent messages create G_2.g only once.
                synchronized(G_2.f) {
                    if (G_2.g == null) {
                        G_2.g = F_2(context.applicationContext)
                    }
                    G_2.g.b.obtainMessage(0, task).sendToTarget()
                }
                manager.b.cancel(null, notificationId)
            } else {
                manager.b.notify(null, notificationId, notification)
            }
        }

        // These logs run whether or not anything was posted.
        Log.d("FCM", "Notification $message")
        Log.d("FCM", "Title: $title")
        Log.d("FCM", "Body: $body")
        Log.d("FCM", "Payload: $payload")
    }
}
