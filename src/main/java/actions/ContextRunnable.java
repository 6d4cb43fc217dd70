package actions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import it.qualebex.qualebex.ui.fragments.blocks.AdvertFragment;

/**
 * The position an ad page reports through context() becomes the DMP data the next ad requests
 * send, as the page's own postMessage data does.
 */
public final class ContextRunnable implements Runnable {

    public final AdvertFragment.AdvertJSInterface jsInterface;
    public final String lon;
    public final String lat;

    public ContextRunnable(AdvertFragment.AdvertJSInterface jsInterface, String lon, String lat) {
        this.jsInterface = jsInterface;
        this.lon = lon;
        this.lat = lat;
    }

    @Override
    public void run() {
        Map<String, String> context = new HashMap<>();
        context.put("lon", lon);
        context.put("lat", lat);
        jsInterface.postMessage(new JSONObject(context).toString());
    }
}
