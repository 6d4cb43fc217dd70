package it.qualebex.qualebex.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.stubs.ApiServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The article screen, its content served by the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

    private ApiServer server;

    @Before
    public void start() throws IOException {
        server = ApiServer.start();
        System.setProperty("qualebex.api.server", server.baseUrl());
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

    @Test
    public void opensAnArticleAndShowsItsTitle() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra(ContentActivity.PARAM_SOURCE_URL, ContentCtrl.getContentUrl(null, "101"));
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.content_title);

        await(() -> title.length() > 0);
        assertEquals("Apre il nuovo parco sul naviglio", title.getText().toString());
    }
}
