package it.qualebex.stubs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;

/**
 * A test's API stand-in: started before each test with the app's hosts pointed at it, stopped
 * after; plus what a test does on the server's side (accounts) and waiting for the app's replies.
 */
public class ApiServerRule extends ExternalResource {

    public ApiServer server;

    @Override
    protected void before() throws IOException {
        server = ApiServer.start();
        System.setProperty("qualebex.api.server", server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty("qualebex.api.server");
        server.stop();
    }

    public JSONObject post(String endpoint, String body) throws IOException, JSONException {
        URL url = new URL(server.baseUrl() + "/www.metro-portal.example/~shared/do/api/mobile-app/" + endpoint);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Signs NAME@example.org up with the password segreta123 and the given profile fields
     * ("&amp;city=Milano..."); the profile answered carries the session token.
     */
    public JSONObject signUp(String name, String fields) throws IOException, JSONException {
        String authenticate = "user/authenticate/?os_name=android&type=e_mail&value=" + name + "%40example.org&first_name=" + name + fields + "&phase=";
        post(authenticate + "start", "token=null");
        String pin = server.store().pinSentTo("authenticate", "e_mail", name + "@example.org");
        return post(authenticate + "commit&pin=" + pin, "token=null&password=segreta123").getJSONObject("response");
    }

    /**
     * Runs the main looper until done, for up to ten seconds.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }
}
