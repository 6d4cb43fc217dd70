package it.qualebex.qualebex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.stubs.ApiServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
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
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        System.setProperty("qualebex.api.server", server.baseUrl());
        WorkManager.initialize(context, new Configuration.Builder().build());
    }

    @After
    public void stop() {
        System.clearProperty("qualebex.api.server");
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> message.equals(log.msg));
    }

    @Test
    public void sendsTheDeviceTokenWhenNotificationsAreOn() throws Exception {
        new PushNotificationCtrl(() -> context).saveNotificationsEnabled(true);
        FirebaseMessaging messaging = mock(FirebaseMessaging.class);
        when(messaging.getToken()).thenReturn(Tasks.forResult("device-token-1"));

        try (MockedStatic<FirebaseMessaging> host = mockStatic(FirebaseMessaging.class)) {
            host.when(FirebaseMessaging::getInstance).thenReturn(messaging);
            PushNotificationsSendingTokenService.enableIfNeeded(context);
            await(() -> logged("LoggingResponseListener", "success"));
        }
        WorkInfo work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("OLD_TOKEN").get().get(0);
        assertEquals(WorkInfo.State.SUCCEEDED, work.getState());
    }
}
