/*
 * Exercises ApiServer directly over HTTP, without the app: each test starts a fresh server and
 * stops it afterwards. A helper posts forms to the mobile-app API path under the server's base URL
 * and parses the JSON reply with Gson. One test checks the start endpoint's answer for three app
 * versions. The other runs sign-up through its start and commit phases, reading the sent pin from
 * the server's store, then logs in with right and wrong passwords.
 */
package it.qualebex.stubs;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ApiServerTest {

    private ApiServer server;

    @Before
    public void start() throws IOException {
        server = ApiServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** POSTs a form to an endpoint of the metro site's API, as the app does once routed here. */
    private JsonObject post(String endpoint, String body) throws IOException {
        URL url = new URL(server.baseUrl() + "/www.metro-portal.example/~shared/do/api/mobile-app/" + endpoint);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Unlike ApiServerRule.post, this sets the form content type explicitly.
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // HttpURLConnection throws on an error status here, so replies such as INVALID_PIN
            // must come with a success status for their code to be read from the body.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void startTellsTheVersionStatus() throws IOException {
        // Version 6.9.3 must get UNSUPPORTED_VERSION and 7.0.1 a WARNING, while 7.0.5 gets status
        // ok inside "response".
        assertEquals("UNSUPPORTED_VERSION", post("start/?os_name=android&app_version=6.9.3", "token=null").get("code").getAsString());
        assertEquals("WARNING", post("start/?os_name=android&app_version=7.0.1", "token=null").get("code").getAsString());
        JsonObject current = post("start/?os_name=android&app_version=7.0.5", "token=null");
        assertEquals("ok", current.getAsJsonObject("response").get("status").getAsString());
    }

    @Test
    public void signsUpWithTheCodeItSentAndSignsInWithThePassword() throws IOException {
        // The query fixes the channel, address and first name; only the phase suffix changes:
        // start, commit, then login.
        String authenticate = "user/authenticate/?os_name=android&type=e_mail&value=anna%40example.org&first_name=Anna&phase=";
        post(authenticate + "start", "token=null");
        // Reads the pin that the start phase recorded for this purpose, channel and address.
        String pin = server.store().pinSentTo("authenticate", "e_mail", "anna@example.org");
        // Prefixing "x" makes the pin wrong, so commit must answer INVALID_PIN without creating
        // the account.
        assertEquals("INVALID_PIN", post(authenticate + "commit&pin=x" + pin, "token=null&password=segreta123").get("code").getAsString());
        String id = post(authenticate + "commit&pin=" + pin, "token=null&password=segreta123").getAsJsonObject("response").get("id").getAsString();

        // Login with the password given at commit must return the id that sign-up returned.
        assertEquals(id, post(authenticate + "login", "token=null&password=segreta123").getAsJsonObject("response").get("id").getAsString());
        // The same password with its last digit changed must give WRONG_PASSWORD.
        assertEquals("WRONG_PASSWORD", post(authenticate + "login", "token=null&password=segreta124").get("code").getAsString());
    }
}
