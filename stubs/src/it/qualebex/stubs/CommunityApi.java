package it.qualebex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * What a user follows or hides, the people they ignore, messages and notifications. A topic is a
 * channel, a user, a zone or an item's tag (data.tags): {id, type (channel | user | zone | tag),
 * name, title, label, image, subscribed, disliked, disabled, default; a channel's object_domain, the
 * id of its site's city: "qualebex-today" for the national one}. Following (user/follow, subscription/subscribe) and
 * hiding (user/dislike) are kept per user; hidden channels and people drop out of the item lists.
 *
 * <pre>
 * user/dislike/status/        ?token&amp;object_type=item&amp;object_id   -&gt; response [topic] of the item
 * user/dislike/add/ | remove/ ?token&amp;object_domain&amp;object_type&amp;object_id&amp;type&amp;id&amp;name -&gt; response topic
 * user/dislike/list/          ?token                               -&gt; objects [topic] hidden
 * user/dislike/wizard         ?token                               -&gt; [topic] (a bare array): the channels
 * user/follow/add/            as dislike/add                       -&gt; response topic
 * user/follow/wizard          ?token                               -&gt; [topic] (a bare array): the channels
 * subscription/list/          ?token[&amp;wizard=1]                    -&gt; response [topic] followed (wizard: every channel)
 * subscription/search/        ?token&amp;type[&amp;query][&amp;wizard]         -&gt; response [topic] of that type matching query
 * subscription/subscribe/ | unsubscribe/  ?token&amp;type&amp;id&amp;name     -&gt; response topic
 * subscription/track/         ?token&amp;id                            -&gt; response {id, views}
 * subscription/list_for_object/  [?token]&amp;object_type=item&amp;object_id -&gt; response [topic] of the item, its tags too
 * subscription/options/sort/  ?token                               -&gt; response [{name, title, label, default}]
 * subscription/news/          ?token&amp;sort (date | popular)&amp;pag     -&gt; response [feed entry], page, pages
 *                             feed entry: item fields + type (ITEM | UB_USER), action, label, object_id, object_domain,
 *                             source {object_id, title, data {user}} (the author); first what followed people
 *                             did, newest first: a comment (comment) on a person's post or on the caller's own
 *                             (object {id, user} the post, id and
 *                             description the comment's), a comment on another item (destination {object_id,
 *                             description}, user whom it answers), a follow (UB_USER, subscribe, label); then the
 *                             items: of followed channels and zones (ITEM) or posts of followed people (UB_USER, publish),
 *                             a user's post with its author {id, title, image, magazine (the site's domain), user};
 *                             none whose source the caller blocked
 * subscription/welcome/       ?token                               -&gt; response {wizard_completed, subscriptions}
 * subscription/welcome/wizard/ | wizard/completed/  ?token         -&gt; response [topic] | marks the wizard done
 * user/ignore/list/ | add/ | remove/  ?token[&amp;id]                 -&gt; response [public profile]
 *                             (add, and dislike/add, answer a confirmation as description)
 * user/message/send/          ?token&amp;id (item)&amp;object_id (user)&amp;text -&gt; the user gets a notification
 * user/notification/list/     ?page&amp;limit&amp;token                    -&gt; objects [{id, type, title, description,
 *                             object_type, object_id, link (the item's API address, item/show), source {object_id, title},
 *                             destination {object_id} (the comment, of a reply or a comment's reaction), date,
 *                             read_at (0 while unread)}], newest first; listing reads them
 * ?_=notification_on | ?_=notification_off  ?token&amp;notification_token&amp;notification_device&amp;service -&gt; response {enabled}
 * user/notification/preferences  ?token&amp;notification_token&amp;notification_device -&gt; response [{id, name, title, rank, disabled}]
 * user/notification/preferences/edit  the same and preference[ID]=1 (off) | 0 (on) -&gt; response [preference]
 * user/activity/              ?user                                -&gt; objects [{type (comment | like | post), date, item}]
 *                             (a like has no date)
 * </pre>
 */
final class CommunityApi {

    private final Store store;
    private final Catalog catalog;

    CommunityApi(Store store, Catalog catalog) {
        this.store = store;
        this.catalog = catalog;
    }

    void register(Map<String, ApiServer.Route> routes) {
        routes.put("user/dislike/status", c -> Json.ok(Json.arr(topicsOf(catalog.need(c.need("object_id")), c.user()))));
        routes.put("user/dislike/add", c -> mark(c, store.dislikes, true));
        routes.put("user/dislike/remove", c -> mark(c, store.dislikes, false));
        routes.put("user/dislike/list", c -> Json.list(topics(c.user(), new ArrayList<>(Store.records(store.dislikes, c.user().id).values()))));
        routes.put("user/dislike/wizard", c -> Json.arr(channelTopics(c.user())));
        routes.put("user/follow/add", c -> mark(c, store.subscriptions, true));
        routes.put("user/follow/wizard", c -> Json.arr(channelTopics(c.user())));
        routes.put("subscription/list", c -> Json.ok(Json.arr(c.flag("wizard") ? channelTopics(c.user())
                : topics(c.user(), new ArrayList<>(Store.records(store.subscriptions, c.user().id).values())))));
        routes.put("subscription/search", this::search);
        routes.put("subscription/subscribe", c -> mark(c, store.subscriptions, true));
        routes.put("subscription/unsubscribe", c -> mark(c, store.subscriptions, false));
        routes.put("subscription/track", c -> {
            c.user();
            return Json.ok(Json.obj("id", c.need("id"), "views", store.subscriptionViews.merge(c.need("id"), 1, Integer::sum)));
        });
        routes.put("subscription/list_for_object", c -> {
            Catalog.Item item = catalog.need(c.need("object_id"));
            List<JsonObject> topics = topicsOf(item, c.optUser());
            for (String tag : ContentApi.strings(item.raw(), "data", "tags")) topics.add(topic("tag", tag, c.optUser()));
            return Json.ok(Json.arr(topics));
        });
        routes.put("subscription/options/sort", c -> {
            c.session();
            return Json.ok(catalog.list("subscription_sorts"));
        });
        routes.put("subscription/news", this::news);
        routes.put("subscription/welcome", c -> Json.ok(Json.obj("wizard_completed", c.user().wizardCompleted,
                "subscriptions", Store.records(store.subscriptions, c.user().id).size())));
        routes.put("subscription/welcome/wizard", c -> Json.ok(Json.arr(channelTopics(c.user()))));
        routes.put("subscription/welcome/wizard/completed", c -> {
            c.user().wizardCompleted = true;
            return Json.ok(Json.obj("wizard_completed", true));
        });
        routes.put("user/ignore/list", c -> ignored(c.user()));
        routes.put("user/ignore/add", c -> {
            Store.User other = person(c.need("id"));
            Store.set(store.ignored, c.user().id).add(other.id);
            JsonObject out = ignored(c.user());
            out.addProperty("description", AccountApi.displayName(other) + " è stato bloccato");
            return out;
        });
        routes.put("user/ignore/remove", c -> {
            Store.set(store.ignored, c.user().id).remove(c.need("id"));
            return ignored(c.user());
        });
        routes.put("user/message/send", this::message);
        routes.put("user/notification/list", this::notifications);
        routes.put("?_=notification_on", c -> device(c, true));
        routes.put("?_=notification_off", c -> device(c, false));
        routes.put("user/notification/preferences", this::preferences);
        routes.put("user/notification/preferences/edit", this::preferences);
        routes.put("user/activity", this::activity);
    }

    private static String key(String type, String id) {
        return type + ":" + id;
    }

    /** A topic that exists here, with the caller's marks on it. */
    private JsonObject topic(String type, String id, Store.User me) throws ApiError {
        JsonObject out;
        switch (type) {
            case "channel" -> {
                JsonObject channel = catalog.channel(id);
                if (channel == null) throw ApiError.notFound("Canale");
                out = Json.obj("id", Json.str(channel, "id"), "name", Json.str(channel, "name"), "title", Json.str(channel, "title"),
                        "image", Json.str(channel, "image"), "object_domain", catalog.cityOf(channel));
            }
            case "user" -> {
                Store.User user = person(id);
                out = Json.obj("id", user.id, "name", AccountApi.displayName(user), "title", AccountApi.displayName(user),
                        "image", user.image == null ? "" : user.image, "data", Json.obj("id", user.id));
            }
            case "zone" -> {
                boolean known = false;
                for (JsonElement city : catalog.list("cities")) {
                    for (JsonElement zone : city.getAsJsonObject().getAsJsonArray("zones")) known |= zone.getAsString().equalsIgnoreCase(id);
                }
                if (!known) throw ApiError.notFound("Zona");
                out = Json.obj("id", id, "name", id, "title", id, "image", "");
            }
            case "tag" -> {
                if (catalog.items().stream().noneMatch(i -> ContentApi.strings(i.raw(), "data", "tags").contains(id))) throw ApiError.notFound("Tag");
                out = Json.obj("id", id, "name", id, "title", id, "image", "");
            }
            default -> throw ApiError.invalid("type");
        }
        String k = key(type, Json.str(out, "id"));
        out.addProperty("type", type);
        out.addProperty("label", type.equals("channel") ? "Canale" : type.equals("user") ? "Utente" : type.equals("tag") ? "Tag" : "Zona");
        out.addProperty("subscribed", me != null && Store.records(store.subscriptions, me.id).containsKey(k));
        out.addProperty("disliked", me != null && Store.records(store.dislikes, me.id).containsKey(k));
        out.addProperty("disabled", false);
        out.addProperty("default", false);
        return out;
    }

    private Store.User person(String id) throws ApiError {
        Store.User user = store.users.get(id);
        if (user == null) throw ApiError.notFound("Utente");
        return user;
    }

    private List<JsonObject> topics(Store.User me, List<JsonObject> records) throws ApiError {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records) out.add(topic(Json.str(r, "type"), Json.str(r, "id"), me));
        return out;
    }

    private List<JsonObject> channelTopics(Store.User me) throws ApiError {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject channel : catalog.channels()) out.add(topic("channel", Json.str(channel, "id"), me));
        return out;
    }

    /** The channel, author and zone of an item. */
    private List<JsonObject> topicsOf(Catalog.Item item, Store.User me) throws ApiError {
        List<JsonObject> out = new ArrayList<>();
        if (item.channel() != null) out.add(topic("channel", item.channel(), me));
        if (item.userId() != null && store.users.containsKey(item.userId())) out.add(topic("user", item.userId(), me));
        if (item.zone() != null) out.add(topic("zone", item.zone(), me));
        return out;
    }

    /** Follows or hides (on) a topic, or stops (off); the topic comes as type, id and name. */
    private Object mark(Call c, Map<String, Map<String, JsonObject>> marks, boolean on) throws ApiError {
        Store.User me = c.user();
        JsonObject topic = topic(c.need("type"), c.need("id"), me);
        Map<String, JsonObject> mine = Store.records(marks, me.id);
        String k = key(c.get("type"), Json.str(topic, "id"));
        if (on) mine.put(k, Json.obj("type", c.get("type"), "id", Json.str(topic, "id"), "name", c.get("name"), "date", System.currentTimeMillis() / 1000));
        else mine.remove(k);
        // hiding is confirmed to the user, as a report is
        String done = on && marks == store.dislikes ? "Non vedrai più i contenuti di " + Json.str(topic, "title") : "";
        return Json.ok(done, topic(c.get("type"), Json.str(topic, "id"), me));
    }

    /** Whether the user hid the item's channel, author or zone. */
    boolean hidden(Store.User me, Catalog.Item item) {
        if (me == null) return false;
        Map<String, JsonObject> mine = Store.records(store.dislikes, me.id);
        return mine.containsKey(key("user", item.userId())) || mine.containsKey(key("zone", item.zone()))
                || catalog.channels().stream().anyMatch(ch -> mine.containsKey(key("channel", Json.str(ch, "id"))) && catalog.inChannel(item, ch));
    }

    private Object search(Call c) throws ApiError {
        Store.User me = c.user();
        String type = c.need("type");
        String query = c.get("query", "").toLowerCase(Locale.ROOT);
        List<JsonObject> all = new ArrayList<>();
        switch (type) {
            case "channel" -> all.addAll(channelTopics(me));
            case "user" -> {
                for (Store.User u : store.users.values()) if (u != me) all.add(topic("user", u.id, me));
            }
            case "zone" -> {
                for (JsonElement city : catalog.list("cities")) {
                    for (JsonElement zone : city.getAsJsonObject().getAsJsonArray("zones")) all.add(topic("zone", zone.getAsString(), me));
                }
            }
            case "tag" -> {
                for (String tag : catalog.items().stream().flatMap(i -> ContentApi.strings(i.raw(), "data", "tags").stream()).distinct().toList()) all.add(topic("tag", tag, me));
            }
            default -> throw ApiError.invalid("type");
        }
        return Json.ok(Json.arr(all.stream().filter(t -> Json.str(t, "title").toLowerCase(Locale.ROOT).contains(query)).toList()));
    }

    /** What followed people did, then the items of the followed channels and zones and posts of followed people. */
    private Object news(Call c) throws ApiError {
        Store.User me = c.user();
        Map<String, JsonObject> mine = Store.records(store.subscriptions, me.id);
        List<JsonObject> entries = new ArrayList<>();
        for (Store.Comment comment : store.comments.values()) {
            Catalog.Item item = catalog.item(comment.itemId);
            if (item == null || hidden(me, item)) continue;
            boolean onFollowedPost = mine.containsKey(key("user", item.userId())) || me.id.equals(item.userId());
            if (!onFollowedPost && (item.userId() != null || !mine.containsKey(key("user", comment.userId)))) continue;
            JsonObject entry = activity(catalog.itemJson(item, false), store.users.get(comment.userId), "comment", comment.created / 1000);
            if (onFollowedPost) {
                entry.addProperty("id", comment.id);
                entry.addProperty("description", comment.text);
                entry.add("object", Json.obj("id", item.id(), "user", userJson(store.users.get(item.userId()))));
            } else {
                entry.add("destination", Json.obj("object_id", comment.id, "description", comment.text));
                Store.Comment parent = comment.parentId == null ? null : store.comments.get(comment.parentId);
                if (parent != null) entry.add("user", userJson(store.users.get(parent.userId)));
            }
            entry.addProperty("object_id", item.id());
            entry.addProperty("object_domain", Catalog.domain(item.base()));
            entries.add(entry);
        }
        for (JsonObject followed : mine.values()) {
            if (!"user".equals(Json.str(followed, "type"))) continue;
            Store.User person = store.users.get(Json.str(followed, "id"));
            for (JsonObject follow : Store.records(store.subscriptions, person.id).values()) {
                JsonObject entry = activity(Json.obj("id", person.id + ":" + key(Json.str(follow, "type"), Json.str(follow, "id")), "comments", 0),
                        person, "subscribe", follow.get("date").getAsLong());
                entry.addProperty("type", "UB_USER");
                entry.addProperty("label", "segue " + Json.str(topic(Json.str(follow, "type"), Json.str(follow, "id"), me), "title"));
                entries.add(entry);
            }
        }
        entries.sort(Comparator.comparingLong(e -> -e.get("date").getAsLong()));
        for (Catalog.Item item : catalog.items()) {
            String label = null;
            for (JsonObject channel : catalog.channels()) {
                if (mine.containsKey(key("channel", Json.str(channel, "id"))) && catalog.inChannel(item, channel)) label = Json.str(channel, "title");
            }
            if (mine.containsKey(key("zone", item.zone()))) label = item.zone();
            boolean byFollowed = mine.containsKey(key("user", item.userId()));
            if (byFollowed) label = "ha pubblicato";
            if (label == null || hidden(me, item)) continue;
            JsonObject entry = catalog.itemJson(item, false);
            entry.addProperty("type", byFollowed ? "UB_USER" : "ITEM");
            entry.addProperty("action", byFollowed ? "publish" : "item");
            entry.addProperty("label", label);
            entry.addProperty("object_id", item.id());
            entry.addProperty("object_domain", Catalog.domain(item.base()));
            if (item.data().has("user")) {
                JsonObject user = item.data().getAsJsonObject("user");
                entry.add("source", Json.obj("object_id", Json.str(user, "id"), "title", Json.str(user, "title"),
                        "data", Json.obj("user", user)));
                entry.add("author", Json.obj("id", Json.str(user, "id"), "title", Json.str(user, "title"), "image", Json.str(user, "image"),
                        "magazine", Catalog.domain(item.base()), "user", Json.obj("id", Json.str(user, "id"), "name", Json.str(user, "title"),
                                "image", Json.str(user, "image"))));
            }
            entries.add(entry);
        }
        // the people the user blocked are left out, as hidden ones are
        Set<String> blocked = Store.set(store.ignored, me.id);
        entries.removeIf(e -> e.has("source") && blocked.contains(Json.str(e.getAsJsonObject("source"), "object_id")));
        if ("popular".equals(c.get("sort"))) entries.sort(Comparator.comparingInt(e -> -e.get("comments").getAsInt()));
        JsonObject page = Json.page(entries, ContentApi.page(c), catalog.pageSize());
        page.add("response", page.remove("objects"));
        return page;
    }

    /** A feed entry of what a person did (action) at date (epoch s). */
    private static JsonObject activity(JsonObject entry, Store.User by, String action, long date) {
        entry.addProperty("action", action);
        entry.addProperty("date", date);
        entry.add("source", Json.obj("object_id", by.id, "title", AccountApi.displayName(by), "data", Json.obj("user", userJson(by))));
        return entry;
    }

    /** A person as the app's user model reads one. */
    private static JsonObject userJson(Store.User user) {
        return Json.obj("id", user.id, "name", AccountApi.displayName(user), "image", user.image == null ? "" : user.image,
                "has_image", user.image != null);
    }

    private JsonObject ignored(Store.User me) throws ApiError {
        List<JsonObject> out = new ArrayList<>();
        for (String id : Store.set(store.ignored, me.id)) {
            Store.User user = store.users.get(id);
            if (user != null) out.add(Json.obj("id", user.id, "name", AccountApi.displayName(user), "image", user.image == null ? "" : user.image));
        }
        return Json.ok(Json.arr(out));
    }

    private Object message(Call c) throws ApiError {
        Store.User me = c.user();
        Store.User to = person(c.need("object_id"));
        String text = c.need("text");
        if (Store.set(store.ignored, to.id).contains(me.id)) throw new ApiError("USER_IGNORED", "Questo utente non riceve tuoi messaggi");
        store.notify(to.id, Json.obj("type", "message", "title", AccountApi.displayName(me) + " ti ha scritto", "description", text,
                "object_type", "item", "object_id", c.get("id"), "source", Store.source(me)));
        return Json.ok("Messaggio inviato", null);
    }

    private Object notifications(Call c) throws ApiError {
        List<JsonObject> mine = new ArrayList<>(store.notifications.getOrDefault(c.user().id, List.of()));
        List<JsonObject> newestFirst = new ArrayList<>();
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject shown = mine.get(i).deepCopy();
            Catalog.Item item = "item".equals(Json.str(shown, "object_type")) ? catalog.item(Json.str(shown, "object_id")) : null;
            if (item != null) shown.addProperty("link", item.showUrl());
            newestFirst.add(shown);
        }
        JsonObject out = Json.page(newestFirst, ContentApi.page(c), c.num("limit", catalog.pageSize()));
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement shown : out.getAsJsonArray("objects")) {
            String id = Json.str(shown.getAsJsonObject(), "id");
            mine.stream().filter(n -> id.equals(Json.str(n, "id")) && n.get("read_at").getAsLong() == 0)
                    .forEach(n -> n.addProperty("read_at", now));
        }
        return out;
    }

    /** The device behind a push token, created on first use. */
    private JsonObject device(Call c) throws ApiError {
        Store.User me = c.optUser();
        JsonObject device = store.devices.computeIfAbsent(c.need("notification_token"),
                t -> Json.obj("enabled", false, "disabled", new JsonArray()));
        device.addProperty("device", c.get("notification_device"));
        device.addProperty("user", me == null ? null : me.id);
        return device;
    }

    private Object device(Call c, boolean enabled) throws ApiError {
        device(c).addProperty("enabled", enabled);
        return Json.ok(enabled ? "Notifiche attivate" : "Notifiche disattivate", Json.obj("enabled", enabled));
    }

    private Object preferences(Call c) throws ApiError {
        JsonArray disabled = device(c).getAsJsonArray("disabled");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : catalog.list("notification_preferences")) {
            JsonObject preference = e.getAsJsonObject().deepCopy();
            JsonElement id = preference.get("id");
            String change = c.get("preference[" + id.getAsString() + "]");
            if (change != null) {
                disabled.remove(id);
                if (change.equals("1")) disabled.add(id);
            }
            preference.addProperty("disabled", disabled.contains(id));
            out.add(preference);
        }
        return Json.ok(Json.arr(out));
    }

    private Object activity(Call c) throws ApiError {
        Store.User user = person(c.need("user"));
        List<JsonObject> out = new ArrayList<>();
        for (Store.Comment m : store.comments.values()) {
            Catalog.Item item = catalog.item(m.itemId);
            if (m.userId.equals(user.id) && item != null) {
                out.add(Json.obj("type", "comment", "date", m.created / 1000, "content", m.text, "item", catalog.itemJson(item, false)));
            }
        }
        for (Catalog.Item item : catalog.items()) {
            if (Store.set(store.likes, "item:" + item.id()).contains(user.id)) {
                out.add(Json.obj("type", "like", "item", catalog.itemJson(item, false)));
            }
            if (user.id.equals(item.userId())) out.add(Json.obj("type", "post", "date", item.date(), "item", catalog.itemJson(item, false)));
        }
        // likes carry no date and come last
        out.sort(Comparator.comparingLong(a -> a.has("date") ? -a.get("date").getAsLong() : 0));
        return Json.list(out);
    }
}
