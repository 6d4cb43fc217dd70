package it.qualebex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

/**
 * Home, channels and items (shapes in {@link Catalog}). Lists answer
 * {success, objects [...], page, pages}; page from "page" or "pag" (from 1), size from "limit"
 * or page_size of data.json.
 *
 * <pre>
 * home_page/v3.0/             ?token&amp;time_stamp                       -&gt; objects [block], first page
 * home_page/v3.0/scroll/      ?pag&amp;token&amp;time_stamp                  -&gt; objects [block] of page pag + 1
 * channels/                   [?parent=ID]                             -&gt; objects [channel] (top level without parent)
 * ?_=cities                                                            -&gt; objects [{id, name, title, province, zones, api}]
 * item/list/                  ?channel | model | user (their approved posts) | related_by_item, page, limit, token -&gt; objects [item]
 * item/list/latest/           ?pag&amp;token                               -&gt; objects [item], newest first
 * item/list/by_zone/          ?token (a user)                          -&gt; objects [item] in the user's zone
 * item/list/events/           ?pag&amp;range (today|week|month)&amp;type[i]&amp;children=1 -&gt; objects [item] (events)
 * item/list/films/            ?pag&amp;theater&amp;type[i] (genres)           -&gt; objects [item] (films)
 * item/list/map               ?latitude&amp;longitude                      -&gt; objects [item] with a place, nearest first
 * item/list/search/           ?pag&amp;sort (date|popular)&amp;model[i]&amp;query   -&gt; objects [item]
 * item/list/search|events|films/filters/ -&gt; response [{name, title, options [{value, title}]}]
 * item/featured/list          ?limit                                   -&gt; objects [item] marked featured
 * item/show/                  ?id                                      -&gt; response item with content
 * ?_=list                     ?token                                   -&gt; objects [item] the caller posted, whatever their status
 * user/content/types/         [?type]                                  -&gt; response [{type, title, categories}]
 * user/content/post/          ?token; multipart: object_type (notifications | events (a community_event) | discussions | ads-and-deals),
 *                             title, description, type, tags[], geo_visibility, address_*, date_*, price, free,
 *                             website; files media_gallery[], video     -&gt; response item (now in the lists)
 * item/delete/                ?token&amp;id (the caller's own post)
 * ad/v2/                      ?section&amp;object_type&amp;object_id&amp;pag, body token, env -&gt; [ad] (a bare array):
 *                             {id, type, index, html, impression, render, lock, preload}; none for a premium user
 * analitycs/                  ?token&amp;os_name&amp;... -&gt; an HTML page whose window.__cn__analitycs__.tracker(...)
 *                             sends its arguments to analitycs/track, which keeps them
 * </pre>
 */
final class ContentApi {

    private final Store store;
    private final Catalog catalog;
    private final CommunityApi community;

    ContentApi(Store store, Catalog catalog, CommunityApi community) {
        this.store = store;
        this.catalog = catalog;
        this.community = community;
    }

    void register(Map<String, ApiServer.Route> routes) {
        routes.put("home_page/v3.0", c -> home(c, 0));
        routes.put("home_page/v3.0/scroll", c -> home(c, 1));
        routes.put("channels", this::channels);
        routes.put("?_=cities", c -> Json.list(elements(catalog.list("cities"))));
        routes.put("item/list", c -> items(c, catalog.items()));
        routes.put("item/list/latest", c -> items(c, catalog.items()));
        routes.put("item/list/by_zone", this::byZone);
        routes.put("item/list/events", this::events);
        routes.put("item/list/films", this::films);
        routes.put("item/list/map", this::map);
        routes.put("item/list/search", this::search);
        routes.put("item/list/search/filters", c -> filters("model", "Tipo", i -> List.of(i.model())));
        routes.put("item/list/events/filters", c -> filters("type", "Tipo di evento", i -> strings(i.raw(), "event", "type")));
        routes.put("item/list/films/filters", c -> Json.ok(Json.arr(List.of(
                filter("theater", "Sala", i -> strings(i.raw(), "film", "theaters")),
                filter("type", "Genere", i -> strings(i.raw(), "film", "genre"))))));
        routes.put("item/featured/list", c -> items(c, catalog.items().stream().filter(i -> i.raw().has("featured")).toList()));
        routes.put("item/show", c -> Json.ok(catalog.itemJson(catalog.need(c.get("id")), true)));
        routes.put("?_=list", c -> {
            String me = c.user().id;
            return Json.list(catalog.itemsJson(catalog.items().stream().filter(i -> me.equals(i.userId()) && i.id().startsWith("p")).toList()));
        });
        routes.put("user/content/types", c -> Json.ok(Json.arr(elements(catalog.list("content_types")).stream()
                .filter(t -> c.get("type") == null || c.get("type").equals(Json.str(t, "type"))).toList())));
        routes.put("user/content/post", this::post);
        routes.put("item/delete", c -> {
            String me = c.user().id;
            if (!store.posted.removeIf(p -> c.get("id", "").equals(Json.str(p, "id")) && me.equals(new Catalog.Item(p).userId()))) {
                throw ApiError.notFound("Contenuto");
            }
            return Json.ok("Contenuto eliminato", null);
        });
        routes.put("ad/v2", this::ads);
        routes.put("analitycs", c -> ANALYTICS_PAGE);
        routes.put("analitycs/track", c -> {
            store.analytics.add(c.get("event", ""));
            return Json.ok(null);
        });
    }

    private static final Map<String, String> MODELS = Map.of("notifications", "community_reports", "events", "community_event",
            "discussions", "community_discussion", "ads-and-deals", "community_product");

    /** A user's post: kept as an item of the caller, with the files it came with. */
    private Object post(Call c) throws ApiError {
        Store.User me = c.user();
        String model = MODELS.get(c.need("object_type"));
        if (model == null) throw ApiError.invalid("object_type");
        List<String> media = new ArrayList<>();
        String video = "";
        for (Store.Upload file : c.files) {
            String url = c.serverUrl + "/uploads/" + file.id();
            if (file.name().equals("video")) video = url;
            else media.add(url);
        }
        JsonObject location = Json.obj("zone", Json.str(me.profile, "zone"), "street", c.get("address_street_name"),
                "number", c.get("address_street_number"), "city", c.get("address_city"), "province", c.get("address_province"));
        if (!c.get("address_latitude", "").isEmpty()) {
            location.addProperty("latitude", Double.parseDouble(c.get("address_latitude")));
            location.addProperty("longitude", Double.parseDouble(c.get("address_longitude")));
        }
        JsonObject item = Json.obj("id", "p" + store.newId(), "source", "metro", "model", model, "status", "PENDING", "title", c.need("title"),
                "description", c.get("description", ""), "category", c.get("type", ""), "date", System.currentTimeMillis() / 1000,
                "image", media.isEmpty() ? "" : media.get(0), "video", video, "uri", "", "content", "<p>" + c.get("description", "") + "</p>",
                "data", Json.obj("type", c.get("type", ""), "geo_visibility", c.get("geo_visibility"), "tags", Json.strings(c.all("tags[]")),
                        "user", Json.obj("id", me.id, "title", AccountApi.displayName(me), "image", me.image == null ? "" : me.image),
                        "location", location, "attachments", Json.strings(media)));
        if (model.equals("community_event")) {
            item.add("event", Json.obj("type", c.get("type", ""), "date_from", c.get("date_from"), "date_to", c.get("date_to"),
                    "date_hours", c.get("date_hours"), "street", c.get("address_street_name"), "website", c.get("website"),
                    "free", c.flag("free") ? "si" : "", "price", c.get("price"), "children", false));
        } else if (model.equals("community_product")) {
            item.add("price", Json.obj("value", c.get("price"), "free", c.flag("free")));
        }
        store.posted.add(item);
        return Json.ok("Contenuto pubblicato", catalog.itemJson(new Catalog.Item(item), true));
    }

    /** The section's ads of data.json; a premium subscription means no ads. */
    private Object ads(Call c) throws ApiError {
        Store.User me = c.optUser();
        if (me != null && store.entitlements.containsKey(me.id)) return new JsonArray();
        return Json.arr(elements(catalog.list("ads")).stream().filter(ad -> Objects.equals(c.get("section"), Json.str(ad, "section"))).toList());
    }

    private static final String ANALYTICS_PAGE = "<html><body><script>window.__cn__analitycs__ = {tracker: function () {"
            + " var event = encodeURIComponent(JSON.stringify(Array.prototype.slice.call(arguments)));"
            + " new Image().src = 'track?event=' + event + '&' + location.search.substring(1); }};</script></body></html>";

    static int page(Call c) {
        return c.num("page", c.num("pag", 1));
    }

    /** The blocks of data.json, home_blocks_per_page at a time, from the page after the first for the scroll; time_stamp is not used. */
    private Object home(Call c, int after) throws ApiError {
        c.session();
        List<JsonObject> blocks = new ArrayList<>();
        for (JsonElement block : catalog.list("blocks")) blocks.add(catalog.blockJson(block.getAsJsonObject()));
        return Json.page(blocks, page(c) + after, catalog.data.get("home_blocks_per_page").getAsInt());
    }

    private Object channels(Call c) {
        String parent = c.get("parent");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject channel : catalog.channels()) {
            if (Objects.equals(parent, Json.str(channel, "parent"))) out.add(catalog.channelJson(channel));
        }
        return Json.list(out);
    }

    static List<JsonObject> elements(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsJsonObject());
        return out;
    }

    /** One page of the items that pass the list filters every item list takes, less what the user hid. */
    private Object items(Call c, List<Catalog.Item> items) throws ApiError {
        Store.User me = c.optUser();
        JsonObject channel = c.get("channel") == null ? null : catalog.channel(c.get("channel"));
        if (c.get("channel") != null && channel == null) throw ApiError.notFound("Canale");
        Catalog.Item related = c.get("related_by_item") == null ? null : catalog.need(c.get("related_by_item"));
        List<Catalog.Item> out = items.stream()
                .filter(i -> channel == null || catalog.inChannel(i, channel))
                .filter(i -> c.get("model") == null || c.get("model").equalsIgnoreCase(i.model()))
                .filter(i -> c.get("user") == null || c.get("user").equals(i.userId()) && i.status().equals("APPROVED"))
                .filter(i -> related == null || (!i.id().equals(related.id()) && Objects.equals(i.channel(), related.channel())))
                .filter(i -> !community.hidden(me, i))
                .toList();
        return Json.page(catalog.itemsJson(out), page(c), c.num("limit", catalog.pageSize()));
    }

    private Object byZone(Call c) throws ApiError {
        String zone = Json.str(c.user().profile, "zone");
        return items(c, catalog.items().stream().filter(i -> zone != null && zone.equalsIgnoreCase(i.zone())).toList());
    }

    /** Events whose dates meet the range (from today on), of the given types, for children if asked. */
    private Object events(Call c) throws ApiError {
        List<String> types = c.indexed("type", "");
        LocalDate today = LocalDate.now();
        LocalDate until = switch (c.get("range", "all")) {
            case "today" -> today;
            case "week" -> today.plusWeeks(1);
            case "month" -> today.plusMonths(1);
            default -> null;
        };
        return items(c, catalog.items().stream().filter(i -> i.raw().has("event")).filter(i -> {
            JsonObject event = i.raw().getAsJsonObject("event");
            return (types.isEmpty() || types.contains(Json.str(event, "type")))
                    && (!c.flag("children") || event.get("children").getAsBoolean())
                    && (until == null || (!day(Json.str(event, "date_to")).isBefore(today)
                    && !day(Json.str(event, "date_from")).isAfter(until)));
        }).toList());
    }

    /** An event's day: ISO, or dd/MM/yyyy as the app posts it. */
    private static LocalDate day(String date) {
        return date.contains("/") ? LocalDate.parse(date, DateTimeFormatter.ofPattern("dd/MM/yyyy")) : LocalDate.parse(date);
    }

    private Object films(Call c) throws ApiError {
        List<String> genres = c.indexed("type", "");
        String theater = c.get("theater");
        return items(c, catalog.items().stream().filter(i -> i.raw().has("film"))
                .filter(i -> genres.isEmpty() || genres.containsAll(strings(i.raw(), "film", "genre")))
                .filter(i -> theater == null || strings(i.raw(), "film", "theaters").contains(theater)).toList());
    }

    private Object map(Call c) throws ApiError {
        double lat = Double.parseDouble(c.need("latitude"));
        double lon = Double.parseDouble(c.need("longitude"));
        return items(c, catalog.items().stream().filter(i -> i.data().has("location") && i.data().getAsJsonObject("location").has("latitude"))
                .sorted(Comparator.comparingDouble(i -> {
                    JsonObject at = i.data().getAsJsonObject("location");
                    return Math.hypot(at.get("latitude").getAsDouble() - lat, at.get("longitude").getAsDouble() - lon);
                })).toList());
    }

    private Object search(Call c) throws ApiError {
        String query = c.get("query", "").toLowerCase(Locale.ROOT);
        List<String> models = c.indexed("model", "");
        List<Catalog.Item> found = new ArrayList<>(catalog.items().stream()
                .filter(i -> models.isEmpty() || models.contains(i.model()))
                .filter(i -> (i.title() + " " + Json.str(i.raw(), "description")).toLowerCase(Locale.ROOT).contains(query)).toList());
        if ("popular".equals(c.get("sort"))) {
            found.sort(Comparator.comparingLong(i -> -store.comments.values().stream().filter(m -> m.itemId.equals(i.id())).count()));
        }
        return items(c, found);
    }

    /** The values of raw.object.key, whether one string or a list. */
    static List<String> strings(JsonObject raw, String object, String key) {
        JsonElement value = raw.has(object) ? raw.getAsJsonObject(object).get(key) : null;
        if (value == null) return List.of();
        if (!value.isJsonArray()) return List.of(value.getAsString());
        List<String> out = new ArrayList<>();
        for (JsonElement e : value.getAsJsonArray()) out.add(e.getAsString());
        return out;
    }

    /** A filter whose options are the values the items have. */
    private JsonObject filter(String name, String title, Function<Catalog.Item, List<String>> values) {
        Set<String> found = new TreeSet<>();
        catalog.items().forEach(i -> found.addAll(values.apply(i)));
        List<JsonObject> options = new ArrayList<>();
        for (String v : found) options.add(Json.obj("value", v, "title", v));
        return Json.obj("name", name, "title", title, "options", Json.arr(options));
    }

    private Object filters(String name, String title, Function<Catalog.Item, List<String>> values) {
        return Json.ok(Json.arr(List.of(filter(name, title, values))));
    }
}
