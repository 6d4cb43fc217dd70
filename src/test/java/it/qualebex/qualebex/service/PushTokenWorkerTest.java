/*
 * Runs the push-token worker against the ApiServerRule server, with FirebaseMessaging mocked to
 * return a fixed device token. Notifications are turned on first, then enableIfNeeded is called.
 * The test waits for the response listener's "success" log, then checks that the unique work named
 * "OLD_TOKEN" ended as SUCCEEDED.
 */
package it.qualebex.qualebex.service;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.stubs.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The push token worker, with the test as the messaging host that hands out the device token.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenWorkerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Matches the whole message, exactly, among the Robolectric logs for that tag.
     */
    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> message.equals(log.msg));
    }

    @Test
    public void sendsTheDeviceTokenWhenNotificationsAreOn() throws Exception {
        // Notifications must be on; the test relies on this setting for enableIfNeeded to send the
        // token.
        new PushNotificationCtrl(() -> context).saveNotificationsEnabled(true);
        FirebaseMessaging messaging = mock(FirebaseMessaging.class);
        when(messaging.getToken()).thenReturn(Tasks.forResult("device-token-1"));

        // The static mock holds only inside this block, so the token fetch must happen and finish
        // before the block closes.
        try (MockedStatic<FirebaseMessaging> host = mockStatic(FirebaseMessaging.class)) {
            host.when(FirebaseMessaging::getInstance).thenReturn(messaging);
            PushNotificationsSendingTokenService.enableIfNeeded(context);
            ApiServerRule.await(() -> logged("LoggingResponseListener", "success"));
        }
        // The worker's result is read from WorkManager under its unique name; only the first entry
        // is checked.
        WorkInfo work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("OLD_TOKEN").get().get(0);
        assertEquals(WorkInfo.State.SUCCEEDED, work.getState());
    }
}
