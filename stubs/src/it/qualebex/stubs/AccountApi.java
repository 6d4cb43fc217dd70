package it.qualebex.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's version check, sessions and accounts.
 *
 * <pre>
 * start/                      version status (see {@link #start})
 * user/signup/guest/          ?device_type&amp;device_id -&gt; response {token, expires_at (epoch s)}
 * user/authenticate/          phase start | check | commit | login, see {@link #authenticate}
 * user/recover/               phase start | check | commit, see {@link #recover}
 * user/profile/show, ?_=show  ?token                      -&gt; response profile
 * user/profile/edit           ?token, form or multipart (image file) fields of the profile -&gt; response profile
 * user/profile/edit/password  ?token, form old_password, new_password (8+ characters)
 * user/profile/edit/delete/   ?phase=delete&amp;type&amp;value, body token, password -&gt; the user and what is theirs go
 * user/profile/avatar/        ?token                      -&gt; response [{id, avatar, portrait}]
 * user/profile/privacy/newsletter/show | edit  ?token (edit: form newsletter=1|0) -&gt; response {newsletter}
 * user/badge/list             ?token[&amp;id]                 -&gt; response [{id, title, image, earned}]
 * user/show/                  ?id                         -&gt; the public profile itself (no envelope):
 *                             {success, id, name, image, biography, zone, year, statistics {comments, likes, posts}, created_at}
 * user/list/by_zone/          ?token&amp;limit                 -&gt; objects [public profile] of the caller's zone
 *
 * profile: {id, type, user_name, display_name, e_mail, msisdn, first_name, last_name, gender, year,
 *   province, city, zone, street, street_number, biography, has_image, image, has_password,
 *   show_last_name, show_year, hide_zone, newsletter, created_at (epoch s), email (= e_mail),
 *   number (= street_number), read_only_fields [names]};
 *   sign-in and sign-up answers add token.
 * Codes: USER_NOT_REGISTERED, USER_ALREADY_REGISTERED, INVALID_FIELDS, INVALID_PIN, WRONG_PASSWORD.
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
        routes.put("user/authenticate", this::authenticate);
        routes.put("user/recover", this::recover);
        routes.put("user/profile/show", c -> Json.ok(profile(c.user())));
        routes.put("?_=show", c -> Json.ok(profile(c.user())));
        routes.put("user/profile/edit", this::edit);
        routes.put("user/profile/edit/password", this::password);
        routes.put("user/profile/edit/delete", this::delete);
        routes.put("user/profile/avatar", c -> {
            c.session();
            return Json.ok(catalog.list("avatars"));
        });
        routes.put("user/profile/privacy/newsletter/show", c -> Json.ok(Json.obj("newsletter", c.user().newsletter)));
        routes.put("user/profile/privacy/newsletter/edit", c -> {
            c.user().newsletter = c.flag("newsletter");
            return Json.ok(c.user().newsletter ? "Iscrizione alla newsletter attivata" : "Iscrizione alla newsletter annullata",
                    Json.obj("newsletter", c.user().newsletter));
        });
        routes.put("user/badge/list", this::badges);
        routes.put("user/show", this::publicProfile);
        routes.put("user/list/by_zone", this::byZone);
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

    /**
     * user/authenticate/ (POST; query os_name, app_name, os_version, app_version, device_id, phase,
     * type (e_mail | msisdn | oauth_facebook | oauth_google), value (address, number or the
     * provider's token), pin, profile fields; body token, password; the multipart sign-up sends
     * them all in the body and may add an image file).
     * <ul>
     * <li>start: sends a six-digit code to the address (see {@link Store#pinSentTo});
     * USER_ALREADY_REGISTERED when the address has an account. Reply description tells where.</li>
     * <li>check: whether pin is the code sent (INVALID_PIN if not).</li>
     * <li>commit: creates the account (e_mail and msisdn need the code sent; needs first_name)
     * and answers response profile + token.</li>
     * <li>login: response profile + token; USER_NOT_REGISTERED, WRONG_PASSWORD. A provider token
     * signs in the account created with it.</li>
     * </ul>
     */
    private Object authenticate(Call c) throws ApiError {
        c.session();
        String type = c.need("type");
        String value = c.need("value");
        Store.User existing = store.userByLogin(type, value);
        switch (c.need("phase")) {
            case "start":
                if (existing != null) throw new ApiError("USER_ALREADY_REGISTERED", "Utente già registrato");
                return sendPin("authenticate", type, value);
            case "check":
                checkPin("authenticate", type, value, c.get("pin"), false);
                return Json.ok("Codice verificato", null);
            case "commit":
                if (existing != null) throw new ApiError("USER_ALREADY_REGISTERED", "Utente già registrato");
                c.need("first_name");
                if (!type.startsWith("oauth_")) checkPin("authenticate", type, value, c.get("pin"), true);
                Store.User user = new Store.User(store.newId(), type, value);
                store.users.put(user.id, user);
                store.logins.put(type + ":" + value, user.id);
                if (type.equals("e_mail") || type.equals("msisdn")) user.profile.addProperty(type, value);
                String password = c.get("password", null);
                if (password != null) store.setPassword(user, password);
                update(c, user);
                return signedIn(c, user, "Registrazione completata");
            case "login":
                if (existing == null) throw new ApiError("USER_NOT_REGISTERED", "Utente non registrato");
                if (!type.startsWith("oauth_") && !store.passwordMatches(existing, c.get("password"))) {
                    throw new ApiError("WRONG_PASSWORD", "Password errata");
                }
                return signedIn(c, existing, "");
            default:
                throw ApiError.invalid("phase");
        }
    }

    /**
     * user/recover/ (POST; same query as authenticate): start sends a code to a registered
     * address (USER_NOT_REGISTERED otherwise), check tells whether pin is that code, commit sets
     * the body's password (8+ characters) when pin is that code.
     */
    private Object recover(Call c) throws ApiError {
        c.session();
        String type = c.need("type");
        String value = c.need("value");
        Store.User user = store.userByLogin(type, value);
        if (user == null) throw new ApiError("USER_NOT_REGISTERED", "Utente non registrato");
        switch (c.need("phase")) {
            case "start":
                return sendPin("recover", type, value);
            case "check":
                checkPin("recover", type, value, c.get("pin"), false);
                return Json.ok("Codice verificato", null);
            case "commit":
                String password = c.need("password");
                if (password.length() < 8) throw ApiError.invalid("password");
                checkPin("recover", type, value, c.get("pin"), true);
                store.setPassword(user, password);
                return Json.ok("Password aggiornata", null);
            default:
                throw ApiError.invalid("phase");
        }
    }

    private Object sendPin(String endpoint, String type, String value) throws ApiError {
        boolean valid = switch (type) {
            case "e_mail" -> value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
            case "msisdn" -> value.matches("\\+?[0-9]{8,15}");
            default -> false;
        };
        if (!valid) throw ApiError.invalid("value");
        String pin = store.newPin();
        store.pins.put(endpoint + ":" + type + ":" + value, pin);
        store.send(value, "Il tuo codice di verifica è " + pin);
        return Json.ok("Abbiamo inviato un codice di verifica a " + value, null);
    }

    private void checkPin(String endpoint, String type, String value, String pin, boolean use) throws ApiError {
        String key = endpoint + ":" + type + ":" + value;
        if (pin == null || !pin.equals(store.pins.get(key))) throw new ApiError("INVALID_PIN", "Codice non valido");
        if (use) store.pins.remove(key);
    }

    private Object signedIn(Call c, Store.User user, String description) {
        JsonObject out = profile(user);
        out.addProperty("token", store.openSession(user.id, c.get("device_id")).token());
        return Json.ok(description, out);
    }

    private static final List<String> TEXT_FIELDS = List.of("first_name", "last_name", "gender", "year", "province",
            "city", "zone", "street", "street_number", "biography");
    private static final List<String> FLAGS = List.of("show_last_name", "show_year", "hide_zone");

    /** Takes the profile fields, a chosen avatar or an uploaded image from the request. */
    private void update(Call c, Store.User user) throws ApiError {
        for (String field : TEXT_FIELDS) {
            String value = c.get(field);
            if (value != null) user.profile.addProperty(field, value.trim());
        }
        for (String flag : FLAGS) {
            if (c.get(flag) != null && !c.get(flag).isEmpty()) user.profile.addProperty(flag, c.flag(flag));
        }
        String year = Json.str(user.profile, "year");
        if (year != null && !year.isEmpty() && !year.matches("\\d{4}")) throw ApiError.invalid("year");
        if (c.get("zone") == null && c.get("city") != null) user.profile.addProperty("zone", c.get("city").trim());
        for (JsonElement avatar : catalog.list("avatars")) {
            if (Json.str(avatar.getAsJsonObject(), "id").equals(c.get("avatar"))) user.image = Json.str(avatar.getAsJsonObject(), "avatar");
        }
        for (Store.Upload file : c.files) {
            if (file.name().equals("image")) user.image = c.serverUrl + "/uploads/" + file.id();
        }
    }

    private Object edit(Call c) throws ApiError {
        Store.User user = c.user();
        update(c, user);
        return Json.ok("Profilo aggiornato", profile(user));
    }

    private Object password(Call c) throws ApiError {
        Store.User user = c.user();
        if (user.passwordHash != null && !store.passwordMatches(user, c.get("old_password"))) {
            throw new ApiError("WRONG_PASSWORD", "Password attuale errata");
        }
        String password = c.need("new_password");
        if (password.length() < 8) throw ApiError.invalid("new_password");
        store.setPassword(user, password);
        return Json.ok("Password aggiornata", null);
    }

    private Object delete(Call c) throws ApiError {
        Store.User user = c.user();
        if (!"delete".equals(c.get("phase")) || (c.get("value") != null && !c.get("value").equals(user.login))) {
            throw ApiError.invalid("value");
        }
        if (user.passwordHash != null && !store.passwordMatches(user, c.get("password"))) {
            throw new ApiError("WRONG_PASSWORD", "Password errata");
        }
        store.deleteUser(user);
        return Json.ok("Account eliminato", null);
    }

    /** What the owner sees of their account. */
    JsonObject profile(Store.User user) {
        JsonObject out = user.profile.deepCopy();
        String first = Json.str(out, "first_name");
        String last = Json.str(out, "last_name");
        out.addProperty("id", user.id);
        out.addProperty("type", user.type);
        out.addProperty("user_name", ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim());
        out.addProperty("display_name", displayName(user));
        for (String flag : FLAGS) {
            if (!out.has(flag)) out.addProperty(flag, flag.equals("hide_zone"));
        }
        out.addProperty("has_image", user.image != null);
        out.addProperty("image", user.image == null ? "" : user.image);
        out.addProperty("has_password", user.passwordHash != null);
        out.addProperty("newsletter", user.newsletter);
        out.addProperty("created_at", user.created / 1000);
        // the names the app's user model reads for these two
        out.addProperty("email", Json.str(out, "e_mail") == null ? "" : Json.str(out, "e_mail"));
        out.addProperty("number", Json.str(out, "street_number") == null ? "" : Json.str(out, "street_number"));
        out.add("read_only_fields", Json.strings(user.type.startsWith("oauth_") ? List.of() : List.of(user.type)));
        return out;
    }

    /** The first name, with the last name or its initial as the user chose. */
    static String displayName(Store.User user) {
        String first = Json.str(user.profile, "first_name");
        String last = Json.str(user.profile, "last_name");
        if (last == null || last.isEmpty()) return first == null ? "" : first;
        boolean full = user.profile.has("show_last_name") && user.profile.get("show_last_name").getAsBoolean();
        return first + " " + (full ? last : last.charAt(0) + ".");
    }

    /** What others see of an account; a name the items carry for people without one here. */
    JsonObject publicProfile(Store.User user) {
        boolean hideZone = !user.profile.has("hide_zone") || user.profile.get("hide_zone").getAsBoolean();
        boolean showYear = user.profile.has("show_year") && user.profile.get("show_year").getAsBoolean();
        return Json.obj("id", user.id, "name", displayName(user), "image", user.image == null ? "" : user.image,
                "biography", Json.str(user.profile, "biography"), "zone", hideZone ? "" : Json.str(user.profile, "zone"),
                "year", showYear ? Json.str(user.profile, "year") : "",
                "statistics", Json.obj("comments", count(user.id, "comments"), "likes", count(user.id, "likes"),
                        "posts", count(user.id, "posts")),
                "created_at", user.created / 1000);
    }

    private Object publicProfile(Call c) throws ApiError {
        String id = c.need("id");
        Store.User user = store.users.get(id);
        JsonObject out;
        if (user != null) {
            out = publicProfile(user);
        } else {
            Catalog.Item item = catalog.items().stream().filter(i -> id.equals(i.userId())).findFirst()
                    .orElseThrow(() -> ApiError.notFound("Utente"));
            JsonObject known = item.data().getAsJsonObject("user");
            out = Json.obj("id", id, "name", Json.str(known, "title"), "image", Json.str(known, "image"));
        }
        out.addProperty("success", true);
        return out;
    }

    /** How many comments, likes or posts a user has made. */
    long count(String userId, String what) {
        return switch (what) {
            case "comments" -> store.comments.values().stream().filter(m -> m.userId.equals(userId)).count();
            case "likes" -> store.likes.values().stream().filter(set -> set.contains(userId)).count();
            default -> store.posted.stream().filter(p -> userId.equals(new Catalog.Item(p).userId())).count();
        };
    }

    private Object badges(Call c) throws ApiError {
        Store.User user = c.get("id") == null ? c.user() : store.users.get(c.get("id"));
        if (user == null) throw ApiError.notFound("Utente");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : catalog.list("badges")) {
            JsonObject badge = e.getAsJsonObject();
            out.add(Json.obj("id", Json.str(badge, "id"), "title", Json.str(badge, "title"), "image", Json.str(badge, "image"),
                    "earned", count(user.id, Json.str(badge, "needs")) >= badge.get("count").getAsInt()));
        }
        return Json.ok(Json.arr(out));
    }

    private Object byZone(Call c) throws ApiError {
        Store.User me = c.user();
        String zone = Json.str(me.profile, "zone");
        List<JsonObject> out = new ArrayList<>();
        for (Store.User user : store.users.values()) {
            if (user != me && zone != null && zone.equalsIgnoreCase(Json.str(user.profile, "zone"))) out.add(publicProfile(user));
        }
        return Json.page(out, 1, c.num("limit", 250));
    }

    /** A guest session for a device: a token that lasts guest_token_days. */
    private Object guest(Call c) throws ApiError {
        Store.Session session = store.openSession(null, c.need("device_id"));
        return Json.ok(Json.obj("token", session.token(), "expires_at", session.expiresAt() / 1000));
    }
}
