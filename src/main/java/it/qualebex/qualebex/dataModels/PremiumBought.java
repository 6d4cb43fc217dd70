package it.qualebex.qualebex.dataModels;

import java.util.Locale;

import org.json.JSONObject;

/**
 * A premium product the user bought, and where.
 * keys: id, name, title, channel ("android", "ios", "web"; anything else: NONE).
 */
public class PremiumBought {

    public enum Channel {
        NONE, ANDROID, IOS, WEB
    }

    public final String id;
    public final String name;
    public final String title;
    public final Channel channel;

    public PremiumBought(final JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        title = json.optString("title");
        channel = channel(json.optString("channel"));
    }

    public static Channel channel(final String name) {
        try {
            return Channel.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (final IllegalArgumentException e) {
            return Channel.NONE;
        }
    }

    public Channel getChannel() {
        return channel;
    }
}
