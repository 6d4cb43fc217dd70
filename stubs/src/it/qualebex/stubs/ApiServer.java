package it.qualebex.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the news API the app talks to (the real service can't be reached from here): a
 * small working server on 127.0.0.1 that keeps its state in memory ({@link Store}) and serves its
 * news from stubs/src/it/qualebex/stubs/data.json ({@link Catalog}).
 *
 * <p>Routing contract: with {@code -Dqualebex.api.server=http://127.0.0.1:PORT} the app turns
 * {@code https://HOST/path?q} into {@code http://127.0.0.1:PORT/HOST/path?q}. The server accepts any
 * HOST and routes on what follows the last {@value #API_BASE} in the path (the "endpoint", with
 * doubled and trailing slashes dropped); on the bare base, {@code ?_=NAME} names the endpoint as
 * {@code "?_=NAME"}. Parameters come from the query, then from the body (url-encoded or multipart),
 * so a token in the URL wins. Every reply is JSON with the envelope
 * {@code {success, code, description, response | objects+pages}}; a request the server refuses
 * has success false and a code (LOGIN_ERROR for an unknown or expired token, LOGIN_REQUIRED for a
 * guest where a user is needed, INVALID_FIELDS, NOT_FOUND, ...). The endpoints are listed in the
 * classes that register them: {@link AccountApi}, {@link ContentApi}, {@link SocialApi},
 * {@link CommunityApi}, {@link PremiumApi}.
 *
 * <p>Outside the API base: {@code /uploads/N} serves an uploaded file, the web address of an
 * item (its "uri") answers HEAD and GET with the headers {@code X-Item-Id} and
 * {@code Location} (the item's item/show address, which the app opens), and an image address (.png, .jpg) that
 * data.json names answers a placeholder picture.
 */
public final class ApiServer {

    public static final String API_BASE = "~shared/do/api/mobile-app/";

    /** One endpoint: returns a JsonElement (sent as JSON) or a String (sent as HTML). */
    interface Route {
        Object handle(Call call) throws ApiError;
    }

    private final HttpServer http;
    private final Store store;
    private final Catalog catalog;
    private final Map<String, Route> routes = new HashMap<>();

    private ApiServer(HttpServer http) {
        this.http = http;
        this.store = new Store();
        this.catalog = Catalog.load(store);
        CommunityApi community = new CommunityApi(store, catalog);
        community.register(routes);
        new ContentApi(store, catalog, community).register(routes);
        new AccountApi(store, catalog).register(routes);
        new SocialApi(store, catalog).register(routes);
        new PremiumApi(store, catalog).register(routes);
        http.createContext("/", this::serve);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static ApiServer start() throws IOException {
        return start(0);
    }

    public static ApiServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiServer server = new ApiServer(http);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's qualebex.api.server setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The server's state, for a test that plays the part of the outside world (mail, stores). */
    public Store store() {
        return store;
    }

    /**
     * The versions start/ compares the app's version with: below min it is unsupported, below
     * current the app is warned. For a test that plays the release of a new version.
     */
    public void setAppVersions(String min, String current) {
        JsonObject app = catalog.data.getAsJsonObject("app");
        app.addProperty("min_version", min);
        app.addProperty("current_version", current);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in listening on " + server.baseUrl()
                + " (start the app with -Dqualebex.api.server=" + server.baseUrl() + ")");
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            int slash = path.indexOf('/', 1);
            String host = slash < 0 ? path.substring(1) : path.substring(1, slash);
            String rest = slash < 0 ? "/" : path.substring(slash);
            Call call = Call.parse(exchange, host, store);
            int at = rest.lastIndexOf(API_BASE);
            if (path.startsWith("/uploads/")) {
                Store.Upload upload = store.upload(path.substring("/uploads/".length()));
                send(exchange, upload == null ? 404 : 200, upload == null ? "text/plain" : upload.contentType(),
                        upload == null ? new byte[0] : upload.bytes());
            } else if (at < 0) {
                webPage(exchange, host, rest);
            } else {
                String endpoint = rest.substring(at + API_BASE.length()).replaceAll("/+", "/").replaceAll("^/|/$", "");
                if (endpoint.isEmpty() && call.get("_") != null) endpoint = "?_=" + call.get("_");
                reply(exchange, endpoint, call);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json", Json.fail("SERVER_ERROR", e.toString()).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void reply(HttpExchange exchange, String endpoint, Call call) throws IOException {
        Route route = routes.get(endpoint);
        Object out;
        if (route == null) {
            out = Json.fail("NOT_FOUND", "Unknown endpoint " + endpoint);
        } else {
            synchronized (store) {
                try {
                    out = route.handle(call);
                } catch (ApiError e) {
                    out = Json.fail(e.code, e.getMessage());
                }
            }
        }
        boolean html = out instanceof String;
        send(exchange, route == null ? 404 : 200, html ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                (html ? (String) out : ((JsonElement) out).toString()).getBytes(StandardCharsets.UTF_8));
    }

    /** An item's web page: tells the app which item the address stands for; or a named picture. */
    private void webPage(HttpExchange exchange, String host, String path) throws IOException {
        Catalog.Item item;
        boolean picture;
        synchronized (store) {
            item = catalog.itemAt("https://" + host + path);
            picture = path.matches(".*\\.(png|jpg)") && catalog.data.toString().contains("\"https://" + host + path + "\"");
        }
        if (item == null) {
            send(exchange, picture ? 200 : 404, picture ? "image/png" : "text/plain", picture ? placeholder() : new byte[0]);
            return;
        }
        exchange.getResponseHeaders().add("X-Item-Id", item.id());
        exchange.getResponseHeaders().add("Location", item.showUrl());
        send(exchange, 200, "text/html; charset=utf-8",
                ("<html><head><title>" + item.title() + "</title></head><body></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The picture at an image address data.json names: a blue disc. */
    private static byte[] placeholder() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 64, 64);
        g.setColor(new Color(0x1E5AA8));
        g.fillOval(4, 4, 56, 56);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
