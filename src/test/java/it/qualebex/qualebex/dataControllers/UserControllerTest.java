/*
 * Sends an e-mail signup through UserController to a local HttpServer that refuses every request
 * and records each query string. The refusal makes signUp end in onError, which the test waits for
 * through ApiServerRule.await. It then checks that the app name and the Android version each
 * travel in their own query field.
 */
package it.qualebex.qualebex.dataControllers;

import static it.qualebex.stubs.ApiServerRule.await;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.sun.net.httpserver.HttpServer;

import it.qualebex.network.CoreController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserControllerTest {

    private HttpServer server;

    @After
    public void stop() {
        System.clearProperty("qualebex.api.server");
        server.stop(0);
    }

    @Test
    public void emailSignUpSendsTheAppNameAndTheAndroidVersionEachInItsField() throws Exception {
        List<String> queries = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            // A success-false reply with a description makes signUp report an error, which is what
            // the test waits for.
            byte[] body = "{\"success\":false,\"description\":\"refused\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("qualebex.api.server", "http://127.0.0.1:" + server.getAddress().getPort());
        Application app = RuntimeEnvironment.getApplication();
        // A guest token is stored in the session before the signup request is sent.
        QualeBexSession.getInstance(app).refreshToken("guest", app);
        List<String> errors = new CopyOnWriteArrayList<>();

        new UserController(() -> app).signUp("e_mail", "anna@example.org", "123456", "Anna", "Rossi", "", "", "", "", "segreta123", "",
                new CoreController.ParsedResponse<UserModel>() {
                    @Override
                    public void onSuccess(UserModel response) {
                    }

                    @Override
                    public void onError(String error) {
                        errors.add(error);
                    }
                });

        await(() -> !errors.isEmpty());
        // The "&" after the SDK version shows that os_version is a separate field followed by
        // others, and not run together with the next value.
        assertTrue(queries.get(0), queries.get(0).contains("app_name=it.qualebex.milanotoday&os_version=" + Build.VERSION.SDK_INT + "&"));
    }
}
