/*
 * Sends requests through APICtrl, UICtrl and CoreRest to an HttpServer on a free local port, and
 * records each request URI and body it receives. The "qualebex.api.server" system property points
 * CoreRest at that server; it is set in @Before and cleared in @After. The handler chooses its
 * reply from the URI, which drives the error, guest-token renewal and upload paths. Replies go
 * through Volley callbacks, which only run while await idles the Robolectric main looper, so every
 * asynchronous check waits through await.
 */
package it.qualebex.qualebex.core.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.rest.CoreRest;
import it.qualebex.network.uielements.VolleyUi;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataModels.PremiumEntitlements;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Requests through APICtrl and CoreRest on Volley, answered by a small local server.
 */
@RunWith(RobolectricTestRunner.class)
public class APICtrlTest {

    /**
     * The server never sees the public host as a host. With the setting on, the host is moved into
     * the path, so every expected URI starts with this prefix.
     */
    private static final String API = "/www.metro-portal.example/~shared/do/api/mobile-app/";

    /**
     * VolleyUi is given as a lambda that returns the Robolectric application, and that application
     * is the context for the controllers and the session.
     */
    private final VolleyUi ui = RuntimeEnvironment::getApplication;
    /**
     * The server's handler threads append here while the test thread reads, so the lists must be
     * thread-safe.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port; the real port is read back when the setting
        // is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            received.add(uri);
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            int status = 200;
            String body = "{\"success\":true,\"objects\":[]}";
            // Only the first matching branch applies. A profile request always fails with 500, a
            // guest signup hands out "fresh", and any other URI carrying "token=stale" gets the
            // LOGIN_ERROR answer that makes the app renew its token.
            if (uri.contains("profile/show")) {
                status = 500;
                body = "{}";
            } else if (uri.contains("signup/guest")) {
                body = "{\"success\":true,\"response\":{\"token\":\"fresh\"}}";
            } else if (uri.contains("token=stale")) {
                body = "{\"success\":false,\"code\":\"LOGIN_ERROR\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is declared before the body is written, and closing the stream in
            // try-with-resources ends the exchange.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // CoreRest.resolveUrl reads this property to send every request to the local server
        // instead of the host written in the URL.
        System.setProperty("qualebex.api.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // The property is cleared so that a later test in the same JVM does not send requests to a
        // server that has been stopped.
        System.clearProperty("qualebex.api.server");
        server.stop(0);
    }

    /**
     * Polls up to 1000 times with a 10 ms sleep, so at least about 10 seconds. Each round idles
     * the main looper so that the Volley callbacks posted there can run, and the final assert
     * fails the test if the condition never became true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /**
     * Errors are ignored here, so a failed request only shows up as await running out of time.
     */
    private static CoreResponseListener<JSONObject> into(AtomicReference<JSONObject> reply) {
        return new CoreResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                reply.set(response);
            }

            @Override
            public void onError(VolleyError error) {
            }
        };
    }

    /**
     * Adapts the parsed-response callback to two holders: one for the result and one for the error
     * message.
     */
    private static <T> CoreController.ParsedResponse<T> parsed(AtomicReference<T> result, AtomicReference<String> error) {
        return new CoreController.ParsedResponse<T>() {
            @Override
            public void onSuccess(T response) {
                result.set(response);
            }

            @Override
            public void onError(String message) {
                error.set(message);
            }
        };
    }

    @Test
    public void aReplyReachesOnSuccessFromTheServerNamedByTheSetting() throws Exception {
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        new APICtrl(ui).getCities(into(reply));

        await(() -> reply.get() != null);
        assertTrue(reply.get().getBoolean("success"));
        // A relative path is joined to the base URL, and the cache-busting query "_=cities" is
        // appended; exactly one request must be sent.
        assertEquals(List.of(API + "?_=cities"), received);
    }

    @Test
    public void anHttpErrorReachesTheErrorPath() throws Exception {
        AtomicReference<String> error = new AtomicReference<>();
        new APICtrl(ui).getUserData("t", new CoreDefaultErrorResponseListener<JSONObject>(parsed(new AtomicReference<>(), error)) {
            @Override
            public void onSuccess(JSONObject response) {
            }
        });

        await(() -> error.get() != null);
        // The 500 reply reaches onError through the default error listener, and the message is the
        // name of the Volley error class.
        assertEquals("com.android.volley.ServerError", error.get());
        // "/user/profile/show" joins the base with one slash
        assertEquals(List.of(API + "user/profile/show?token=t"), received);
    }

    @Test
    public void anExpiredGuestTokenIsRenewedAndTheRequestSentAgain() throws Exception {
        QualeBexSession session = QualeBexSession.getInstance(ui.getContext());
        session.refreshToken("stale", ui.getContext());

        // The first request carries "stale" and gets LOGIN_ERROR. The app then signs up a new
        // guest and gets "fresh", then repeats the same request with "fresh", so the server sees
        // three requests in that order.
        new APICtrl(ui).getNotifications(1, 10, "stale", into(new AtomicReference<>()));

        String retry = API + "user/notification/list/?page=1&limit=10&token=fresh";
        await(() -> received.contains(retry));
        assertEquals("fresh", session.getGuestToken());
        // Index 1 is the guest signup, between the failed first request and the retry.
        assertTrue(received.get(1).startsWith(API + "user/signup/guest/?device_type=android&device_id="));
    }

    @Test
    public void aGuestWithoutATokenGetsOneFirstAndASignedInUserSendsTheirOwn() throws Exception {
        UICtrl ctrl = new UICtrl(ui);
        AtomicReference<String> token = new AtomicReference<>();
        // With no token stored yet, getToken has to sign up a guest before it can answer the
        // callback.
        ctrl.getToken(parsed(token, new AtomicReference<>()));

        await(() -> token.get() != null);
        assertEquals("fresh", token.get());
        assertEquals("fresh", ctrl.getSession().getGuestToken());

        QualeBexSession session = ctrl.getSession();
        session.updateSessionDetails(ui, new UserModel(new JSONObject().put("token", "mine")), ui.getContext());
        session.setPremiumSubscription(new PremiumEntitlements(new JSONObject("{\"privileges\":{\"premium_content\":{\"title\":\"Plus\"}}}")), ui.getContext());
        // Once a signed-in user with its own token is stored, the synchronous getToken returns
        // that token instead of the guest one.
        assertEquals("mine", ctrl.getToken());
        // The entitlements saved through one session reference are visible through a fresh
        // getInstance call.
        assertEquals("Plus", QualeBexSession.getInstance(ui.getContext()).getPremiumEntitlements().getPremiumContent().getTitle());
    }

    @Test
    public void anUploadPostsItsFieldsAndFilesAndReportsTheReply() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), "jpeg bytes".getBytes(StandardCharsets.UTF_8));
        HashMap<String, String> params = new HashMap<>();
        params.put("title", "Buca in via Roma");
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        List<String> reported = new CopyOnWriteArrayList<>();
        RequestObserverDelegate delegate = new RequestObserverDelegate() {
            @Override
            public void onProgress(Context context, UploadInfo uploadInfo) {
            }

            @Override
            public void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                reported.add(serverResponse.getBodyString());
            }

            @Override
            public void onError(Context context, UploadInfo uploadInfo, Throwable exception) {
                reported.add("error");
            }

            @Override
            public void onCompleted(Context context, UploadInfo uploadInfo) {
                reported.add("completed");
            }

            @Override
            public void onCompletedWhileNotObserving() {
            }
        };

        // The media list holds the temporary photo by its path; the second argument is 0.
        ArrayList<NewContentMediaAdapter.NewMedia> media = new ArrayList<>(List.of(new NewContentMediaAdapter.NewMedia(photo.getPath(), 0)));
        new APICtrl(ui).uploadNewContent(ui.getContext(), owner, "t", media, params, new UploadNotificationConfig(), delegate);

        await(() -> reported.contains("completed"));
        // The delegate must see the server's body first and then "completed", with no "error"
        // reported in between.
        assertEquals(List.of("{\"success\":true,\"objects\":[]}", "completed"), reported);
        assertEquals(List.of(API + "user/content/post/?token=t"), received);
        String body = bodies.get(0);
        // The multipart body carries an "object_type" field of "notifications" that was not in
        // params, beside the given fields and the file under "media_gallery[]".
        assertTrue(body.contains("name=\"object_type\"\r\n\r\nnotifications\r\n"));
        assertTrue(body.contains("name=\"title\"\r\n\r\nBuca in via Roma\r\n"));
        assertTrue(body.contains("name=\"media_gallery[]\"; filename=\"" + photo.getName() + "\""));
        assertTrue(body.contains("jpeg bytes"));
    }

    @Test
    public void withoutTheSettingUrlsStayAsWritten() {
        // With the setting gone, resolveUrl leaves absolute URLs as they are and prefixes relative
        // ones with the base host.
        System.clearProperty("qualebex.api.server");
        String url = "https://www.national-portal.example/~shared/do/api/mobile-app/item/featured/list?limit=2";
        assertEquals(url, CoreRest.resolveUrl(url));
        assertEquals("https://www.metro-portal.example/~shared/do/api/mobile-app/user/like/status/?id=1",
                CoreRest.resolveUrl("user/like/status/?id=1"));

        System.setProperty("qualebex.api.server", "http://127.0.0.1:1");
        String rewritten = CoreRest.resolveUrl(url);
        assertEquals("http://127.0.0.1:1/www.national-portal.example/~shared/do/api/mobile-app/item/featured/list?limit=2", rewritten);
        // Resolving an already rewritten URL gives the same URL again, so a URL passed through
        // twice is not prefixed twice.
        assertEquals(rewritten, CoreRest.resolveUrl(rewritten));
    }
}
