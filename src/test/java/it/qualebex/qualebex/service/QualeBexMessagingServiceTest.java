/*
 * Delivers a push with a title, a body and a JSON data field to a freshly created
 * QualeBexMessagingService. It checks the notification that is posted, the NotificationEvent
 * carried in the intent it opens, and the unread counter in preferences. It then starts
 * MainActivity with that intent to check that MainActivity goes on to open the content.
 */
package it.qualebex.qualebex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.NotificationEvent;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push handed to the messaging service, as the messaging host delivers it.
 */
@RunWith(RobolectricTestRunner.class)
public class QualeBexMessagingServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsThePushWithItsPayloadAndCountsItUnread() {
        // Notifications are turned on before the message arrives.
        new PushNotificationCtrl(() -> context).saveNotificationsEnabled(true);
        QualeBexMessagingService service = Robolectric.buildService(QualeBexMessagingService.class).create().get();

        service.onMessageReceived(new RemoteMessage.Builder("1@fcm.googleapis.com")
                .addData("title", "Apre il nuovo parco")
                .addData("body", "Sul naviglio da domani")
                .addData("data", "{\"object_type\":\"item\",\"object_domain\":\"" + APICtrl.getDomain(APICtrl.url("")) + "\",\"object_type_id\":\"101\"}")
                .build());

        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The notification goes to the "my_channel_01" channel and takes its title from the
        // payload's "title".
        assertEquals("my_channel_01", notification.getChannelId());
        assertEquals("Apre il nuovo parco", shadowOf(notification).getContentTitle().toString());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The payload reaches MainActivity as a parcelled NotificationEvent under this extra key.
        NotificationEvent event = opened.getParcelableExtra("it.qualebex.qualebex.payload.data");
        assertEquals("101", event.id);
        // A single push raises the unread count from 0 to 1.
        assertEquals(1, new PreferencesCtrl(context).getSharedPreferences().getInt(NotificationsCtrl.UNREAD_NOTIFICATIONS, 0));

        // the tapped push opens its content over the main screen
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        // MainActivity does not show the item itself; it starts ContentActivity with a source URL
        // that contains the id 101.
        Intent content = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), content.getComponent().getClassName());
        assertTrue(content.getStringExtra(ContentActivity.PARAM_SOURCE_URL).contains("101"));
    }
}
