/*
 * Handles the JSON reply to a channel-items request. Each entry of "objects" is parsed with the
 * channel's base URL, only news items are wrapped in blocks, and the list goes to callback in one
 * call. Errors go to the base listener, which gets the first constructor argument.
 */
package channellisteners;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.homeitems.BlockItem;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a page of a channel's items (the "objects" array) into blocks of one news item each,
 * under the channel's base URL.
 */
public final class ChannelItemsListener extends CoreDefaultErrorResponseListener<JSONObject> {
    public final Channel channel;
    public final CoreController.ParsedResponse callback;

    public ChannelItemsListener(CoreController.ParsedResponse response, Channel channel, CoreController.ParsedResponse callback) {
        super(response);
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        JSONArray jsonArray = response.getJSONArray("objects");
        ArrayList<Block> blocks = new ArrayList<>();

        // Entries that parse to another BlockItem kind, or to null, are dropped, so three objects
        // with one news item give one block. A missing "objects" key or a non-object entry throws
        // JSONException before callback is reached.
        for (int i = 0; i < jsonArray.length(); i++) {
            BlockItem item = BlockItem.parse(channel.getBaseUrl(), jsonArray.getJSONObject(i));
            if (item instanceof BlockItemNews) {
                blocks.add(new Block(Block.TYPE_NEWS_SINGLE, (BlockItemNews) item));
            }
        }

        callback.onSuccess(blocks);
    }
}
