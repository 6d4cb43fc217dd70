/*
 * Parses one premium plan entry from JSON into final fields at construction; the getters only
 * return those fields. Every key is read leniently: missing values become "", 0 or false, and a
 * missing object or array is treated as empty instead of throwing.
 */
package it.qualebex.qualebex.dataModels;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A premium plan offered on the paywall.
 * keys: id (plan id, ending in "M" for monthly and "Y" for yearly plans), product_id (the store
 * product), price{current}, promotions[{id}] (store promotion tags), offer_id (store offer tag),
 * parameters{kicker, cta, cta_caption, position_on_paywall (above 0: the content shows the
 * paywall)}.
 */
public class PremiumProduct {

    public final String id;
    public final String productId;
    public final double price;
    /**
     * Filled in the constructor with one id per promotion entry, so it may be empty but is never
     * null.
     */
    public final List<String> promotionIdToken = new ArrayList<>();
    public final String offerIdToken;
    public final boolean onPaywall;
    public final String kicker;
    public final String cta;
    public final String ctaCaption;

    public PremiumProduct(final JSONObject json) {
        id = json.optString("id");
        productId = json.optString("product_id");
        final JSONObject priceJson = json.optJSONObject("price");
        // Without a price object, or without a numeric "current" inside it, the price is 0.
        price = priceJson == null ? 0 : priceJson.optDouble("current", 0);
        final JSONArray promotions = json.optJSONArray("promotions");
        // The null check sits in the loop condition, so a missing "promotions" array runs the loop
        // zero times. Entries that are not objects are skipped.
        for (int i = 0; promotions != null && i < promotions.length(); i++) {
            final JSONObject promotion = promotions.optJSONObject(i);
            if (promotion != null) promotionIdToken.add(promotion.optString("id"));
        }
        offerIdToken = json.optString("offer_id");
        JSONObject parameters = json.optJSONObject("parameters");
        // An empty object stands in so the four reads below fall back to false and "".
        if (parameters == null) parameters = new JSONObject();
        // optInt gives 0 for a missing or non-numeric value, so only a position of 1 or more puts
        // the plan on the paywall; 0 or -1 gives false.
        onPaywall = parameters.optInt("position_on_paywall") > 0;
        kicker = parameters.optString("kicker");
        cta = parameters.optString("cta");
        ctaCaption = parameters.optString("cta_caption");
    }

    public String getId() {
        return id;
    }

    public String getProductId() {
        return productId;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Returns the internal list itself, so changes made through it change this plan.
     */
    public List<String> getPromotionIdToken() {
        return promotionIdToken;
    }

    public String getOfferIdToken() {
        return offerIdToken;
    }

    public boolean isOnPaywall() {
        return onPaywall;
    }

    public String getKicker() {
        return kicker;
    }

    public String getCta() {
        return cta;
    }

    public String getCtaCaption() {
        return ctaCaption;
    }
}
