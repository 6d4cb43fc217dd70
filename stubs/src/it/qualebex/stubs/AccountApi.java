package it.qualebex.stubs;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The app's version check, sessions and accounts.
 *
 * <pre>
 * start/                      version status (see {@link #start})
 * user/signup/guest/          ?device_type&amp;device_id -&gt; response {token, expires_at (epoch s)}
 * </pre>
 */
final class AccountApi {

    private final Store store;
    private final Catalog catalog;

    AccountApi(Store store, Catalog catalog) {
        this.store = store;
        this.catalog = catalog;
    }

    void register(Map<String, ApiServer.Route> routes) {
        routes.put("start", this::start);
        routes.put("user/signup/guest", this::guest);
    }

    /**
     * start/ (POST; query os_name, app_name, os_version, app_version, device_id, token; body
     * token=). The server decides the app's version status from app_version against
     * app.min_version and app.current_version of data.json:
     * <pre>
     * {"success": true, "code": "OK" | "WARNING" | "UNSUPPORTED_VERSION", "description": text for the user,
     *  "response": {"status": "ok" | "warning" | "unsupported", "app_version", "min_version",
     *               "current_version", "store_url"}}
     * </pre>
     * Below the minimum: unsupported; below the current one: warning. A missing or malformed
     * app_version is refused with INVALID_FIELDS.
     */
    private Object start(Call c) throws ApiError {
        c.session();
        JsonObject app = catalog.data.getAsJsonObject("app");
        String version = c.need("app_version");
        String min = Json.str(app, "min_version");
        String current = Json.str(app, "current_version");
        String status;
        String code;
        String description;
        if (compare(version, min) < 0) {
            status = "unsupported";
            code = "UNSUPPORTED_VERSION";
            description = "Questa versione non è più supportata: aggiorna l'app per continuare.";
        } else if (compare(version, current) < 0) {
            status = "warning";
            code = "WARNING";
            description = "È disponibile una nuova versione dell'app.";
        } else {
            status = "ok";
            code = "OK";
            description = "";
        }
        JsonObject out = Json.ok(description, Json.obj("status", status, "app_version", version,
                "min_version", min, "current_version", current, "store_url", Json.str(app, "store_url")));
        out.addProperty("code", code);
        return out;
    }

    /** Compares dotted versions number by number: 7.0.10 is after 7.0.9, 7.1 equals 7.1.0. */
    static int compare(String a, String b) throws ApiError {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        try {
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
                if (diff != 0) return diff;
            }
        } catch (NumberFormatException e) {
            throw ApiError.invalid("app_version");
        }
        return 0;
    }

    /** A guest session for a device: a token that lasts guest_token_days. */
    private Object guest(Call c) throws ApiError {
        Store.Session session = store.openSession(null, c.need("device_id"));
        return Json.ok(Json.obj("token", session.token(), "expires_at", session.expiresAt() / 1000));
    }
}
