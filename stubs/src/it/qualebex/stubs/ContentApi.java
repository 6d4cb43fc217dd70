package it.qualebex.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Home, channels and items (shapes in {@link Catalog}). Lists answer
 * {success, objects [...], page, pages}; page from "page" or "pag" (from 1), size from "limit"
 * or page_size of data.json.
 *
 * <pre>
 * home_page/v3.0/             ?token&amp;time_stamp                       -&gt; objects [block], first page
 * home_page/v3.0/scroll/      ?pag&amp;token&amp;time_stamp                  -&gt; objects [block] of that page
 * </pre>
 */
final class ContentApi {

    private final Store store;
    private final Catalog catalog;

    ContentApi(Store store, Catalog catalog) {
        this.store = store;
        this.catalog = catalog;
    }

    void register(Map<String, ApiServer.Route> routes) {
        routes.put("home_page/v3.0", this::home);
        routes.put("home_page/v3.0/scroll", this::home);
    }

    static int page(Call c) {
        return c.num("page", c.num("pag", 1));
    }

    /** The blocks of data.json, home_blocks_per_page at a time; time_stamp is not used. */
    private Object home(Call c) throws ApiError {
        c.session();
        List<JsonObject> blocks = new ArrayList<>();
        for (JsonElement block : catalog.list("blocks")) blocks.add(catalog.blockJson(block.getAsJsonObject()));
        return Json.page(blocks, page(c), catalog.data.get("home_blocks_per_page").getAsInt());
    }
}
