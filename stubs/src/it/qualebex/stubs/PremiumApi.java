package it.qualebex.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The premium subscription. Everyone is unpaid unless the store holds an entitlement for them,
 * and nothing here creates one: receipts sent to premium/product/buy are kept but never taken as
 * paid (no purchase service answers this server), so the reply is PURCHASE_NOT_VERIFIED, or
 * ERROR_ALREADY_SUBSCRIBED for an entitled user. Only a test, playing the purchase service, calls
 * {@link Store#grantEntitlement}.
 *
 * <pre>
 * premium/product/list     (POST) os_name, app_name, os_version, app_version, device_id, token,
 *                          tags[TAG][i]=PRODUCT_ID -&gt; response [{id, title, parameters {title, description,
 *                          content, layout, paywall {header, title, kicker, cta, main_text, sub_text, cta_caption},
 *                          whats_inside {title, image_url, bullet_points}}, products [{id, product_id,
 *                          price {current}, promotions [{id}], parameters {kicker, cta, cta_caption,
 *                          position_on_paywall}, tag}]}] (the shape of the app's bundled premium_product_list)
 *                          (with tags: only the products named, each with its tag)
 * premium/entitlements     (POST) token, object_type (uuid), object_id, refresh -&gt; response {authentication
 *                          {key, date_end}, privileges {premium_content {name, title, product, date_start, date_end
 *                          (epoch s), auto_renewal}, no_ad (the same)}}; NO_SUBSCRIPTION for an unpaid user
 * premium/purchase/list    (POST) token -&gt; response [{product, tag, receipt, verified}] sent by the caller
 * premium/product/bought   (POST) token -&gt; response [{id, name, title, channel (ANDROID | IOS | WEB)}]; NOT_FOUND if none
 * premium/user             (POST) token -&gt; response {uuid} (one per user, or per guest device)
 * premium/product/buy      (POST) token, receipt (base64 purchase JSON), product, tag -&gt; see above
 * premium/product/restore  (POST) token, uuid, receipt -&gt; response entitlements; NO_SUBSCRIPTION if none
 * premium/newsletter/show  ?token -&gt; response {e_mail, enabled}
 * premium/newsletter/edit  ?token&amp;e_mail (empty: unchanged)&amp;enabled=1|0 -&gt; response {e_mail, enabled}
 * </pre>
 */
final class PremiumApi {

    private final Store store;
    private final Catalog catalog;

    PremiumApi(Store store, Catalog catalog) {
        this.store = store;
        this.catalog = catalog;
    }

    void register(Map<String, ApiServer.Route> routes) {
        routes.put("premium/product/list", this::products);
        routes.put("premium/entitlements", c -> {
            String userId = entitled(c);
            // the app counts any successful reply as a subscriber's
            if (userId == null) throw new ApiError("NO_SUBSCRIPTION", "Nessun abbonamento attivo");
            return Json.ok(entitlements(userId));
        });
        routes.put("premium/purchase/list", c -> {
            String me = c.user().id;
            return Json.ok(Json.arr(store.purchases.stream().filter(p -> me.equals(Json.str(p, "user"))).toList()));
        });
        routes.put("premium/product/bought", this::bought);
        routes.put("premium/user", c -> Json.ok(Json.obj("uuid", uuid(c))));
        routes.put("premium/product/buy", this::buy);
        routes.put("premium/product/restore", c -> {
            String userId = entitled(c);
            if (userId == null) throw new ApiError("NO_SUBSCRIPTION", "Nessun abbonamento da ripristinare");
            return Json.ok("Abbonamento ripristinato", entitlements(userId));
        });
        routes.put("premium/newsletter/show", c -> Json.ok(newsletter(c.user())));
        routes.put("premium/newsletter/edit", c -> {
            JsonObject newsletter = newsletter(c.user());
            if (!c.get("e_mail", "").isEmpty()) newsletter.addProperty("e_mail", c.get("e_mail"));
            newsletter.addProperty("enabled", c.flag("enabled"));
            return Json.ok("Preferenze salvate", newsletter);
        });
    }

    private Object products(Call c) throws ApiError {
        c.session();
        Map<String, String> tags = new HashMap<>();
        for (Map.Entry<String, List<String>> p : c.params.entrySet()) {
            Matcher m = Pattern.compile("tags\\[([^]]*)]\\[\\d+]").matcher(p.getKey());
            if (m.matches()) tags.put(p.getValue().get(0), m.group(1));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject group : ContentApi.elements(catalog.list("products"))) {
            JsonObject copy = group.deepCopy();
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject product : ContentApi.elements(copy.getAsJsonArray("products"))) {
                String tag = tags.get(Json.str(product, "product_id"));
                if (!tags.isEmpty() && tag == null) continue;
                product.addProperty("tag", tag);
                kept.add(product);
            }
            copy.add("products", Json.arr(kept));
            if (!kept.isEmpty()) out.add(copy);
        }
        return Json.ok(Json.arr(out));
    }

    /** The uuid of the caller, or of whoever it was given to (object_type, uuid), if entitled. */
    private String entitled(Call c) throws ApiError {
        Store.User me = c.optUser();
        if (me != null && store.entitlements.containsKey(me.id)) return me.id;
        for (String uuid : new String[]{c.get("object_type"), c.get("uuid")}) {
            for (Map.Entry<String, String> e : store.premiumUuids.entrySet()) {
                if (e.getValue().equals(uuid) && store.entitlements.containsKey(e.getKey())) return e.getKey();
            }
        }
        return null;
    }

    /** The entitlement view; the key that opens premium contents only for an entitled user. */
    private JsonObject entitlements(String userId) {
        JsonObject entitlement = userId == null ? null : store.entitlements.get(userId);
        if (entitlement == null) return new JsonObject();
        String product = Json.str(entitlement, "product");
        long end = Instant.parse(Json.str(entitlement, "end_date")).getEpochSecond();
        JsonObject privilege = Json.obj("name", product, "title", productTitle(product), "product", product,
                "date_start", Instant.parse(Json.str(entitlement, "start_date")).getEpochSecond(), "date_end", end, "auto_renewal", true);
        return Json.obj("authentication", Json.obj("key", Json.str(catalog.data, "premium_key"), "date_end", end),
                "privileges", Json.obj("premium_content", privilege, "no_ad", privilege));
    }

    private String productTitle(String productId) {
        for (JsonObject group : ContentApi.elements(catalog.list("products"))) {
            for (JsonObject product : ContentApi.elements(group.getAsJsonArray("products"))) {
                if (productId.equals(Json.str(product, "product_id")) || productId.equals(Json.str(product, "id"))) return Json.str(group, "title");
            }
        }
        return productId;
    }

    private Object bought(Call c) throws ApiError {
        Store.User me = c.user();
        JsonObject entitlement = store.entitlements.get(me.id);
        if (entitlement == null) throw ApiError.notFound("Abbonamento");
        String product = Json.str(entitlement, "product");
        return Json.ok(Json.arr(List.of(Json.obj("id", product, "name", product, "title", productTitle(product),
                "channel", Json.str(entitlement, "channel")))));
    }

    private String uuid(Call c) throws ApiError {
        Store.User me = c.optUser();
        Store.Session session = c.session();
        String owner = me != null ? me.id : session == null ? null : session.deviceId();
        if (owner == null) throw new ApiError("LOGIN_ERROR", "Sessione scaduta");
        return store.premiumUuids.computeIfAbsent(owner, o -> UUID.randomUUID().toString());
    }

    private Object buy(Call c) throws ApiError {
        Store.User me = c.user();
        String product = c.need("product");
        JsonElement receipt;
        try {
            receipt = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(
                    c.need("receipt").replace('-', '+').replace('_', '/')), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw ApiError.invalid("receipt");
        }
        store.purchases.add(Json.obj("user", me.id, "product", product, "tag", c.get("tag"), "receipt", receipt, "verified", false));
        if (store.entitlements.containsKey(me.id)) throw new ApiError("ERROR_ALREADY_SUBSCRIBED", "Sei già abbonato");
        throw new ApiError("PURCHASE_NOT_VERIFIED", "Non è stato possibile verificare l'acquisto");
    }

    private JsonObject newsletter(Store.User me) {
        return store.premiumNewsletters.computeIfAbsent(me.id, id -> Json.obj("e_mail", me.profile.has("e_mail")
                ? Json.str(me.profile, "e_mail") : "", "enabled", false));
    }
}
