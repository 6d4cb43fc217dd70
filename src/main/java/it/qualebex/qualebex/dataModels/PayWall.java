package it.qualebex.qualebex.dataModels;

import org.json.JSONObject;

/**
 * The texts of the paywall shown over a premium content.
 * keys: header, title, kicker, cta, main_text, sub_text, cta_caption.
 */
public class PayWall {

    public final String header;
    public final String title;
    public final String kicker;
    public final String cta;
    public final String text;
    public final String description;
    public final String caption;

    public PayWall(final JSONObject json) {
        header = json.optString("header");
        title = json.optString("title");
        kicker = json.optString("kicker");
        cta = json.optString("cta");
        text = json.optString("main_text");
        description = json.optString("sub_text");
        caption = json.optString("cta_caption");
    }
}
