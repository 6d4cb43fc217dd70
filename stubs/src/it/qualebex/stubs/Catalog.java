package it.qualebex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The news the server serves: the items, channels, home blocks and lists of data.json plus the
 * contents users posted, written out in the shapes the app reads.
 *
 * <p>Item (lists and blocks): {id, domain, model, title, description, image, video, category,
 * premium, date (epoch s), url (web page), channels [names], comments, likes, reactions (counts),
 * status (a user's post: PENDING until an editor reviews it, then APPROVED or REJECTED; any other item: APPROVED),
 * data {author, image (the author's), type, tags, user {id, title, image}, location {zone, latitude, longitude}, attachments},
 * event {type, date_from, date_to (dd/MM/yyyy), date_hours, location, street, website, free ("si"), price, children},
 * film {genre, theaters, rating, trailer}, author {title, role, uri (the author's page), image} (where given),
 * api {url, parameters [{name, value}]}}; item/show adds content
 * (HTML). A premium item's content is its preview followed by
 * {@code <script type="text/blackstone+encrypted" data-encrypted--iv data-encrypted--hash
 * data-encrypted--preview-selector>} holding the full HTML: AES/CBC/PKCS5Padding under
 * SHA-256(key), base64 IV and text, hash = hex SHA-256 of the HTML; the key comes only with a
 * premium entitlement (premium/entitlements).
 *
 * <p>Channel: {id, name, title, type (normal | events | films | map | dossier), image, domain,
 * api {url, parameters}: its items (a channel of the national site, source "today", holds that
 * site's items); subchannels (the URL of its children's list), when it has
 * any; last_item {title, image}}. Block: {type, title, source ("today" for the national site),
 * items [item or ad slot {type "native-ad", widget_id}], html, data, action (channel)}.
 */
final class Catalog {

    static final String METRO = "https://www.metro-portal.example/" + ApiServer.API_BASE;
    static final String TODAY = "https://www.national-portal.example/" + ApiServer.API_BASE;

    /** An item of the data file or one a user posted. */
    record Item(JsonObject raw) {
        String id() {
            return Json.str(raw, "id");
        }

        String title() {
            return Json.str(raw, "title");
        }

        String model() {
            return Json.str(raw, "model");
        }

        String channel() {
            return Json.str(raw, "channel");
        }

        boolean premium() {
            return raw.has("premium") && raw.get("premium").getAsBoolean();
        }

        long date() {
            return raw.get("date").getAsLong();
        }

        JsonObject data() {
            return raw.has("data") ? raw.getAsJsonObject("data") : new JsonObject();
        }

        /** The id of the user who posted it or who it is about, if any. */
        String userId() {
            return data().has("user") ? Json.str(data().getAsJsonObject("user"), "id") : null;
        }

        String zone() {
            return data().has("location") ? Json.str(data().getAsJsonObject("location"), "zone") : null;
        }

        String base() {
            return "today".equals(Json.str(raw, "source")) ? TODAY : METRO;
        }

        String showUrl() {
            return base() + "item/show/?id=" + id();
        }

        String status() {
            return raw.has("status") ? Json.str(raw, "status") : "APPROVED";
        }
    }

    final JsonObject data;
    private final Store store;
    private final Map<String, JsonObject> channels = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private Catalog(JsonObject data, Store store) {
        this.data = data;
        this.store = store;
        for (JsonElement c : data.getAsJsonArray("channels")) channels.put(Json.str(c.getAsJsonObject(), "id"), c.getAsJsonObject());
        store.guestTtlMillis = data.get("guest_token_days").getAsLong() * 24 * 3600 * 1000;
    }

    static Catalog load(Store store) {
        try (InputStream in = Objects.requireNonNull(Catalog.class.getResourceAsStream("data.json"), "data.json")) {
            return new Catalog(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject(), store);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    int pageSize() {
        return data.get("page_size").getAsInt();
    }

    /** Every item, newest first. */
    List<Item> items() {
        List<Item> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("items")) all.add(new Item(e.getAsJsonObject()));
        for (JsonObject p : store.posted) all.add(new Item(p));
        all.sort(Comparator.comparingLong(Item::date).reversed());
        return all;
    }

    Item item(String id) {
        return items().stream().filter(i -> i.id().equals(id)).findFirst().orElse(null);
    }

    Item need(String id) throws ApiError {
        Item item = id == null ? null : item(id);
        if (item == null) throw ApiError.notFound("Contenuto");
        return item;
    }

    /** The item whose web page is at this address. */
    Item itemAt(String url) {
        return items().stream().filter(i -> url.equals(Json.str(i.raw(), "uri"))).findFirst().orElse(null);
    }

    JsonObject channel(String idOrName) {
        for (JsonObject c : channels.values()) {
            if (idOrName.equals(Json.str(c, "id")) || idOrName.equalsIgnoreCase(Json.str(c, "name"))) return c;
        }
        return null;
    }

    List<JsonObject> channels() {
        return new ArrayList<>(channels.values());
    }

    /** The "domain" the app derives from an API base (as APICtrl.getDomain does). */
    static String domain(String base) {
        String host = base.split(base.contains("www2") ? "www2\\." : "www\\.")[1];
        return "qualebex-" + host.split("\\.it")[0];
    }

    static JsonObject apiUrl(String url, String... nameValues) {
        JsonArray parameters = new JsonArray();
        for (int i = 0; i < nameValues.length; i += 2) parameters.add(Json.obj("name", nameValues[i], "value", nameValues[i + 1]));
        return Json.obj("url", url, "parameters", parameters);
    }

    JsonObject itemJson(Item item, boolean full) {
        JsonObject raw = item.raw();
        JsonObject out = Json.obj("id", item.id(), "domain", domain(item.base()), "model", item.model(),
                "title", item.title(), "description", Json.str(raw, "description"), "image", Json.str(raw, "image"),
                "video", raw.has("video") ? Json.str(raw, "video") : "", "category", Json.str(raw, "category"),
                "premium", item.premium(), "date", item.date(), "uri", Json.str(raw, "uri"),
                "channels", Json.strings(item.channel() == null ? List.of() : List.of(item.channel())),
                "comments", store.comments.values().stream().filter(c -> c.itemId.equals(item.id())).count(),
                "likes", Store.set(store.likes, "item:" + item.id()).size(),
                "reactions", Store.set(store.itemReactions, item.id()).size(),
                "data", item.data(), "status", item.status(),
                "api", apiUrl(item.base() + "item/show/", "id", item.id()));
        for (String extra : new String[]{"event", "film", "price", "author"}) {
            if (raw.has(extra)) out.add(extra, raw.get(extra));
        }
        if (full) {
            String content = Json.str(raw, "content");
            out.addProperty("content", item.premium() ? Json.str(raw, "preview") + encrypted(content) : content);
        }
        return out;
    }

    List<JsonObject> itemsJson(List<Item> items) {
        List<JsonObject> out = new ArrayList<>();
        for (Item i : items) out.add(itemJson(i, false));
        return out;
    }

    JsonObject channelJson(JsonObject channel) {
        String id = Json.str(channel, "id");
        String type = Json.str(channel, "type");
        String list = "events".equals(type) ? "item/list/events/" : "films".equals(type) ? "item/list/films/" : "item/list/";
        String base = base(channel);
        JsonObject out = Json.obj("id", id, "name", Json.str(channel, "name"), "title", Json.str(channel, "title"),
                "type", type, "image", Json.str(channel, "image"), "domain", domain(base),
                "api", apiUrl(base + list, "channel", Json.str(channel, "name")));
        if (channels.values().stream().anyMatch(c -> id.equals(Json.str(c, "parent")))) {
            out.addProperty("subchannels", METRO + "channels/?parent=" + id);
        }
        items().stream().filter(i -> inChannel(i, channel)).findFirst()
                .ifPresent(i -> out.add("last_item", Json.obj("title", i.title(), "image", Json.str(i.raw(), "image"))));
        return out;
    }

    /** The API base of a channel's site: the national one for source "today". */
    static String base(JsonObject channel) {
        return "today".equals(Json.str(channel, "source")) ? TODAY : METRO;
    }

    /** The id of the city whose API serves the channel ("qualebex-today" for the national site's). */
    String cityOf(JsonObject channel) {
        for (JsonElement city : list("cities")) {
            if (base(channel).equals(Json.str(city.getAsJsonObject(), "api"))) return Json.str(city.getAsJsonObject(), "id");
        }
        return "";
    }

    /** An item is in a channel when it belongs to it or to one of its children, or to its site. */
    boolean inChannel(Item item, JsonObject channel) {
        if (channel.has("source")) return Json.str(channel, "source").equals(Json.str(item.raw(), "source"));
        JsonObject own = item.channel() == null ? null : channel(item.channel());
        while (own != null) {
            if (own == channel) return true;
            String parent = Json.str(own, "parent");
            own = parent == null ? null : channel(parent);
        }
        return false;
    }

    JsonObject blockJson(JsonObject block) {
        JsonArray items = new JsonArray();
        for (JsonElement id : block.getAsJsonArray("items")) {
            Item item = id.isJsonObject() ? null : item(id.getAsString());
            if (item != null) items.add(itemJson(item, false));
            else if (id.isJsonObject()) items.add(id); // an ad slot {type: native-ad, widget_id}
        }
        JsonObject data = block.has("data") ? block.getAsJsonObject("data").deepCopy() : new JsonObject();
        if (data.has("shortcuts")) {
            JsonArray shortcuts = new JsonArray();
            for (JsonElement id : data.getAsJsonArray("shortcuts")) shortcuts.add(channelJson(channel(id.getAsString())));
            data.add("shortcuts", shortcuts);
        }
        JsonObject out = Json.obj("type", Json.str(block, "type"), "title", block.has("title") ? Json.str(block, "title") : "",
                "source", Json.str(block, "source"), "items", items, "html", block.has("html") ? Json.str(block, "html") : "",
                "data", data);
        if (block.has("action")) out.add("action", channelJson(channel(Json.str(block, "action"))));
        return out;
    }

    /** The full text of a premium item, readable only with the entitlement key. */
    private String encrypted(String html) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(premiumKeyBytes(), "AES"), new IvParameterSpec(iv));
            String text = Base64.getEncoder().encodeToString(cipher.doFinal(html.getBytes(StandardCharsets.UTF_8)));
            return "<script type=\"text/blackstone+encrypted\" data-encrypted--iv=\"" + Base64.getEncoder().encodeToString(iv)
                    + "\" data-encrypted--hash=\"" + Store.hash(html) + "\" data-encrypted--preview-selector=\"p\">" + text + "</script>";
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] premiumKeyBytes() throws GeneralSecurityException {
        return MessageDigest.getInstance("SHA-256").digest(Json.str(data, "premium_key").getBytes(StandardCharsets.UTF_8));
    }
}
