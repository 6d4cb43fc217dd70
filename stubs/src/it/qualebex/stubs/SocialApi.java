package it.qualebex.stubs;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Likes, reactions and comments. Reading takes an optional token (a guest has liked nothing);
 * writing needs a signed-in user (LOGIN_REQUIRED).
 *
 * <pre>
 * user/like/status/     ?token&amp;object_type&amp;object_id&amp;object_domain -&gt; response like
 *                       ?token&amp;object[i][type]&amp;object[i][id]&amp;object[i][domain] -&gt; response [like]
 * user/like/add/ | remove/  ?token&amp;object_type&amp;object_id&amp;object_domain -&gt; response like
 *                       (object_id an item, or a user: an author followed on the magazine object_domain)
 * user/like/list/       ?token&amp;page                               -&gt; objects [item] the user likes
 * item/reaction/status/ | add/ | remove/  (POST) token, id      -&gt; response reaction
 * comment/options       ?object_type=item&amp;object_id              -&gt; response {readable, writable, threaded, count, reasons}
 * comment/list/         ?token&amp;type=item&amp;type_id&amp;limit           -&gt; objects [comment] of the item, threads in order
 *                       ?user&amp;limit                              -&gt; objects [comment] of the user, newest first
 * comment/post/         (POST) token, object_type, object_id, parent_id (0: none), content -&gt; response comment
 * comment/edit/         (POST) the same and id (the caller's own comment) -&gt; response comment
 * comment/flag/         (POST) token, id, object_type, object_id, reason
 * item/flag/            (POST) token, id (an item's, or a comment's), object_type, reason
 * comment/reaction/add/ | remove/  ?token&amp;object_id&amp;id         -&gt; response reaction
 * comment/reaction/status/  ?token&amp;id[]=..                       -&gt; response [reaction]
 *
 * like: {object_type, object_id, object_domain, enabled (liked by the caller), likes}; reaction: {id, reaction (the
 * caller's), reactions (count)}; comment: {id, domain, object {type, id}, parent_id ("0": none),
 * level, content, created_at (epoch s), edited, reactions, reaction, ignored (the caller ignores
 * the author), user {id, name, image}}.
 * </pre>
 */
final class SocialApi {

    private final Store store;
    private final Catalog catalog;

    SocialApi(Store store, Catalog catalog) {
        this.store = store;
        this.catalog = catalog;
    }

    void register(Map<String, ApiServer.Route> routes) {
        routes.put("user/like/status", this::likeStatus);
        routes.put("user/like/add", c -> like(c, true));
        routes.put("user/like/remove", c -> like(c, false));
        routes.put("user/like/list", this::likedItems);
        routes.put("item/reaction/status", c -> itemReaction(c, null));
        routes.put("item/reaction/add", c -> itemReaction(c, true));
        routes.put("item/reaction/remove", c -> itemReaction(c, false));
        routes.put("comment/options", this::commentOptions);
        routes.put("comment/list", this::comments);
        routes.put("comment/post", c -> postComment(c, null));
        routes.put("comment/edit", c -> postComment(c, c.need("id")));
        routes.put("comment/flag", c -> report(c, "comment"));
        routes.put("item/flag", c -> report(c, "item"));
        routes.put("comment/reaction/add", c -> commentReaction(c, true));
        routes.put("comment/reaction/remove", c -> commentReaction(c, false));
        routes.put("comment/reaction/status", this::commentReactions);
    }

    private JsonObject likeJson(String type, String id, String domain, String userId) {
        Set<String> users = Store.set(store.likes, type + ":" + id);
        return Json.obj("object_type", type, "object_id", id, "object_domain", domain,
                "enabled", userId != null && users.contains(userId), "likes", users.size());
    }

    private static String id(Store.User user) {
        return user == null ? null : user.id;
    }

    private Object likeStatus(Call c) throws ApiError {
        String me = id(c.optUser());
        if (c.get("object_id") != null) {
            return Json.ok(likeJson(c.get("object_type", "item"), c.get("object_id"), c.get("object_domain"), me));
        }
        List<String> types = c.indexed("object", "[type]");
        List<String> ids = c.indexed("object", "[id]");
        List<String> domains = c.indexed("object", "[domain]");
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            out.add(likeJson(i < types.size() ? types.get(i) : "item", ids.get(i), i < domains.size() ? domains.get(i) : null, me));
        }
        return Json.ok(Json.arr(out));
    }

    private Object like(Call c, boolean add) throws ApiError {
        Store.User me = c.user();
        String type = c.get("object_type", "item");
        String id = c.need("object_id");
        Catalog.Item item = store.users.containsKey(id) ? null : catalog.need(id);
        Set<String> users = Store.set(store.likes, type + ":" + id);
        if (add && users.add(me.id) && item != null && item.userId() != null && !item.userId().equals(me.id)) {
            store.notify(item.userId(), Json.obj("type", "like", "title", AccountApi.displayName(me) + " apprezza il tuo contenuto",
                    "object_type", "item", "object_id", item.id(), "source", Store.source(me)));
        } else if (!add) {
            users.remove(me.id);
        }
        return Json.ok(likeJson(type, id, c.get("object_domain"), me.id));
    }

    private Object likedItems(Call c) throws ApiError {
        String me = c.user().id;
        List<Catalog.Item> liked = catalog.items().stream().filter(i -> Store.set(store.likes, "item:" + i.id()).contains(me)).toList();
        return Json.page(catalog.itemsJson(liked), ContentApi.page(c), catalog.pageSize());
    }

    private Object itemReaction(Call c, Boolean add) throws ApiError {
        Store.User me = add == null ? c.optUser() : c.user();
        Catalog.Item item = catalog.need(c.need("id"));
        Set<String> users = Store.set(store.itemReactions, item.id());
        if (add != null) {
            if (add) users.add(me.id);
            else users.remove(me.id);
        }
        return Json.ok(Json.obj("id", item.id(), "reaction", me != null && users.contains(me.id), "reactions", users.size()));
    }

    private Object commentOptions(Call c) throws ApiError {
        Catalog.Item item = catalog.need(c.need("object_id"));
        return Json.ok(Json.obj("readable", true, "writable", true, "threaded", true,
                "count", store.comments.values().stream().filter(m -> m.itemId.equals(item.id())).count(),
                "reasons", catalog.list("comment_reasons")));
    }

    private JsonObject commentJson(Store.Comment comment, Store.User me) {
        Store.User author = store.users.get(comment.userId);
        Set<String> reactions = Store.set(store.commentReactions, comment.id);
        Catalog.Item item = catalog.item(comment.itemId);
        return Json.obj("id", comment.id, "domain", item == null ? null : Catalog.domain(item.base()),
                "object", Json.obj("type", "item", "id", comment.itemId),
                "parent_id", comment.parentId == null ? "0" : comment.parentId, "level", comment.parentId == null ? 0 : 1,
                "content", comment.text, "created_at", comment.created / 1000, "edited", comment.edited,
                "reactions", reactions.size(), "reaction", me != null && reactions.contains(me.id),
                "ignored", me != null && Store.set(store.ignored, me.id).contains(comment.userId),
                "user", Json.obj("id", comment.userId, "name", AccountApi.displayName(author),
                        "image", author.image == null ? "" : author.image));
    }

    private Object comments(Call c) throws ApiError {
        Store.User me = c.optUser();
        List<Store.Comment> found = new ArrayList<>();
        if (c.get("user") != null) {
            store.comments.values().stream().filter(m -> m.userId.equals(c.get("user"))).forEach(found::add);
            found.sort(Comparator.comparingLong((Store.Comment m) -> m.created).reversed());
        } else {
            String itemId = catalog.need(c.need("type_id")).id();
            for (Store.Comment top : store.comments.values()) {
                if (!top.itemId.equals(itemId) || top.parentId != null) continue;
                found.add(top);
                store.comments.values().stream().filter(m -> top.id.equals(m.parentId)).forEach(found::add);
            }
        }
        int limit = c.num("limit", -1);
        List<JsonObject> out = new ArrayList<>();
        for (Store.Comment m : limit < 0 ? found : found.subList(0, Math.min(limit, found.size()))) out.add(commentJson(m, me));
        return Json.list(out);
    }

    /** Posts a comment, a reply (to a comment on the same item) or, with an id, an edit. */
    private Object postComment(Call c, String editId) throws ApiError {
        Store.User me = c.user();
        String text = c.need("content");
        Catalog.Item item = catalog.need(c.need("object_id"));
        Store.Comment comment;
        if (editId != null) {
            comment = store.comments.get(editId);
            if (comment == null || !comment.userId.equals(me.id)) throw ApiError.notFound("Commento");
            comment.text = text;
            comment.edited = true;
            return Json.ok("Commento modificato", commentJson(comment, me));
        }
        String parentId = c.get("parent_id", "0").equals("0") ? null : c.get("parent_id");
        Store.Comment parent = parentId == null ? null : store.comments.get(parentId);
        if (parentId != null && (parent == null || !parent.itemId.equals(item.id()))) throw ApiError.invalid("parent_id");
        // replies hang from the top comment of their thread
        comment = new Store.Comment(store.newId(), item.id(), parent == null ? null : parent.parentId == null ? parent.id : parent.parentId, me.id, text);
        store.comments.put(comment.id, comment);
        if (parent != null && !parent.userId.equals(me.id)) {
            store.notify(parent.userId, Json.obj("type", "comment", "title", AccountApi.displayName(me) + " ha risposto al tuo commento",
                    "description", text, "object_type", "item", "object_id", item.id(), "source", Store.source(me),
                    "destination", Json.obj("object_id", comment.id)));
        }
        return Json.ok("Commento pubblicato", commentJson(comment, me));
    }

    private Object report(Call c, String kind) throws ApiError {
        Store.User me = c.user();
        String id = c.need("id");
        if (kind.equals("item") && catalog.item(id) == null && store.comments.containsKey(id)) kind = "comment";
        if (kind.equals("comment") ? !store.comments.containsKey(id) : catalog.item(id) == null) throw ApiError.notFound("Contenuto");
        store.reports.add(Json.obj("kind", kind, "id", id, "reason", c.get("reason"), "user", me.id));
        return Json.ok("Segnalazione inviata, grazie", null);
    }

    private Object commentReaction(Call c, boolean add) throws ApiError {
        Store.User me = c.user();
        Store.Comment comment = store.comments.get(c.need("id"));
        if (comment == null) throw ApiError.notFound("Commento");
        Set<String> users = Store.set(store.commentReactions, comment.id);
        if (add && users.add(me.id) && !comment.userId.equals(me.id)) {
            store.notify(comment.userId, Json.obj("type", "reaction", "title", AccountApi.displayName(me) + " apprezza il tuo commento",
                    "object_type", "item", "object_id", comment.itemId, "source", Store.source(me),
                    "destination", Json.obj("object_id", comment.id)));
        } else if (!add) {
            users.remove(me.id);
        }
        return Json.ok(Json.obj("id", comment.id, "reaction", users.contains(me.id), "reactions", users.size()));
    }

    private Object commentReactions(Call c) throws ApiError {
        Store.User me = c.optUser();
        List<JsonObject> out = new ArrayList<>();
        for (String id : c.all("id[]")) {
            Set<String> users = Store.set(store.commentReactions, id);
            out.add(Json.obj("id", id, "reaction", me != null && users.contains(me.id), "reactions", users.size()));
        }
        return Json.ok(Json.arr(out));
    }
}
