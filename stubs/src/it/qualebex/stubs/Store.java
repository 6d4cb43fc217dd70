package it.qualebex.stubs;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the server remembers, in memory: users and sessions, codes sent by "mail", likes,
 * reactions, comments, follows, subscriptions, notification settings, uploads and purchases. The
 * server holds this object's lock while it handles a request.
 */
public final class Store {

    record Session(String token, String userId, String deviceId, long expiresAt) {
    }

    record Upload(String id, String name, String filename, String contentType, byte[] bytes) {
    }

    static final class Comment {
        final String id;
        final String itemId;
        /** null for a comment on the item itself */
        final String parentId;
        final String userId;
        final long created = System.currentTimeMillis();
        String text;
        boolean edited;

        Comment(String id, String itemId, String parentId, String userId, String text) {
            this.id = id;
            this.itemId = itemId;
            this.parentId = parentId;
            this.userId = userId;
            this.text = text;
        }
    }

    static final class User {
        final String id;
        /** e_mail, msisdn, oauth_facebook or oauth_google */
        final String type;
        /** the e-mail address, the phone number or the provider's token */
        final String login;
        String salt;
        String passwordHash;
        /** profile fields as the app edits them (first_name, city, ...) */
        final JsonObject profile = new JsonObject();
        String image;
        boolean newsletter;
        boolean wizardCompleted;
        final long created = System.currentTimeMillis();

        User(String id, String type, String login) {
            this.id = id;
            this.type = type;
            this.login = login;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    /** How long a guest token lasts (set from the data file). */
    long guestTtlMillis = 30L * 24 * 3600 * 1000;

    final Map<String, User> users = new LinkedHashMap<>();
    /** "type:login" to user id */
    final Map<String, String> logins = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** "endpoint:type:value" to the code last sent there */
    final Map<String, String> pins = new HashMap<>();
    /** address (e-mail or phone) to the messages "sent" there */
    final Map<String, List<String>> outbox = new HashMap<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    /** contents posted by users, as catalog items */
    final List<JsonObject> posted = new ArrayList<>();
    /** "item:ID" to the users who like it */
    final Map<String, Set<String>> likes = new HashMap<>();
    /** item id to the users who reacted */
    final Map<String, Set<String>> itemReactions = new HashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    /** comment id to the users who reacted */
    final Map<String, Set<String>> commentReactions = new HashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    /** user id to "type:id" to the topic hidden or followed */
    final Map<String, Map<String, JsonObject>> dislikes = new HashMap<>();
    final Map<String, Map<String, JsonObject>> subscriptions = new HashMap<>();
    final Map<String, Integer> subscriptionViews = new HashMap<>();
    final Map<String, Set<String>> ignored = new HashMap<>();
    /** user id to the notifications for that user, newest last */
    final Map<String, List<JsonObject>> notifications = new HashMap<>();
    /** push token to {device, user, enabled, disabled preferences} */
    final Map<String, JsonObject> devices = new HashMap<>();
    final List<JsonObject> purchases = new ArrayList<>();
    /** user id to the entitlement a store stated; nothing in the server grants one by itself */
    final Map<String, JsonObject> entitlements = new HashMap<>();
    /** user id (or device id for a guest) to the uuid used with the purchase services */
    final Map<String, String> premiumUuids = new HashMap<>();
    final Map<String, JsonObject> premiumNewsletters = new HashMap<>();
    final List<String> analytics = new ArrayList<>();

    String newId() {
        return String.valueOf(nextId++);
    }

    String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    String newPin() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    Session openSession(String userId, String deviceId) {
        long expires = userId == null ? System.currentTimeMillis() + guestTtlMillis : Long.MAX_VALUE;
        Session session = new Session(newToken(), userId, deviceId, expires);
        sessions.put(session.token(), session);
        return session;
    }

    User userByLogin(String type, String login) {
        String id = logins.get(type + ":" + login);
        return id == null ? null : users.get(id);
    }

    void setPassword(User user, String password) {
        user.salt = newToken();
        user.passwordHash = hash(user.salt + ":" + password);
    }

    boolean passwordMatches(User user, String password) {
        return user.passwordHash != null && password != null && user.passwordHash.equals(hash(user.salt + ":" + password));
    }

    static String hash(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Records a message the server "sent" to an e-mail address or phone number. */
    void send(String address, String message) {
        outbox.computeIfAbsent(address, a -> new ArrayList<>()).add(message);
    }

    Upload addUpload(String name, String filename, String contentType, byte[] bytes) {
        Upload upload = new Upload(newId(), name, filename, contentType, bytes);
        uploads.put(upload.id(), upload);
        return upload;
    }

    Upload upload(String id) {
        synchronized (this) {
            return uploads.get(id);
        }
    }

    /** The "source" of a notification: the user who caused it. */
    static JsonObject source(User user) {
        return Json.obj("object_id", user.id, "title", AccountApi.displayName(user));
    }

    /** Adds a notification for a user of this server (people known only from items get none). */
    void notify(String userId, JsonObject notification) {
        if (!users.containsKey(userId)) return;
        notification.addProperty("id", newId());
        notification.addProperty("date", System.currentTimeMillis() / 1000);
        notification.addProperty("read_at", 0);
        notifications.computeIfAbsent(userId, u -> new ArrayList<>()).add(notification);
    }

    /** Removes a user with what belongs to them alone. */
    void deleteUser(User user) {
        users.remove(user.id);
        logins.values().remove(user.id);
        sessions.values().removeIf(s -> user.id.equals(s.userId()));
        likes.values().forEach(set -> set.remove(user.id));
        itemReactions.values().forEach(set -> set.remove(user.id));
        commentReactions.values().forEach(set -> set.remove(user.id));
        comments.values().removeIf(c -> c.userId.equals(user.id));
        for (Map<String, Map<String, JsonObject>> perUser : List.of(dislikes, subscriptions)) {
            perUser.remove(user.id);
        }
        ignored.remove(user.id);
        notifications.remove(user.id);
        devices.values().removeIf(d -> user.id.equals(Json.str(d, "user")));
    }

    // What a test does in the part of the outside world

    /** The last message the server "sent" to this e-mail address or phone number, or null. */
    public synchronized String lastMessageTo(String address) {
        List<String> messages = outbox.get(address);
        return messages == null ? null : messages.get(messages.size() - 1);
    }

    /** The code last sent to this address for sign-up ("authenticate") or "recover", or null. */
    public synchronized String pinSentTo(String endpoint, String type, String address) {
        return pins.get(endpoint + ":" + type + ":" + address);
    }

    /**
     * Records that a store stated a subscription for the user signed up with this login (as a
     * purchase service would tell the real server). Nothing in this server calls it: only a test.
     */
    public synchronized void grantEntitlement(String login, String productId, String channel, int days) {
        User user = users.values().stream().filter(u -> u.login.equals(login)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no user " + login));
        Instant now = Instant.now();
        entitlements.put(user.id, Json.obj("product", productId, "channel", channel,
                "start_date", now.toString(), "end_date", now.plus(days, ChronoUnit.DAYS).toString()));
    }

    /** An editor's verdict on a user's post, which waits for it as PENDING. Nothing in this server calls it: only a test. */
    public synchronized void review(String postId, boolean approved) {
        posted.stream().filter(p -> postId.equals(Json.str(p, "id"))).forEach(p -> p.addProperty("status", approved ? "APPROVED" : "REJECTED"));
    }

    /** What users reported, as "item:ID" or "comment:ID", in order (what the site's moderators read). */
    public synchronized List<String> reported() {
        List<String> out = new ArrayList<>();
        for (JsonObject report : reports) out.add(Json.str(report, "kind") + ":" + Json.str(report, "id"));
        return out;
    }

    static Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new HashSet<>());
    }

    static Map<String, JsonObject> records(Map<String, Map<String, JsonObject>> map, String userId) {
        return map.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }
}
