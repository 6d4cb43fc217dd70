package it.qualebex.qualebex.ui.content;

import it.qualebex.qualebex.core.models.homeitems.BlockItem;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The news items of a page of a list (the searched news, the liked ones), as ItemsAdapter shows them.
 */
public final class ItemsActivity {

    /**
     * The news items of a page {objects: [item]}; other kinds of items are left out.
     */
    public static List<BlockItemNews> newsItems(JSONObject response) throws JSONException {
        JSONArray objects = response.getJSONArray("objects");
        List<BlockItemNews> items = new ArrayList<>();
        for (int i = 0; i < objects.length(); i++) {
            BlockItem item = BlockItem.parse(APICtrl.url(""), objects.getJSONObject(i));
            if (item instanceof BlockItemNews) items.add((BlockItemNews) item);
        }
        return items;
    }
}
