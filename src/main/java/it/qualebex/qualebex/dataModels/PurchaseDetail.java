package it.qualebex.qualebex.dataModels;

import org.json.JSONObject;

/**
 * A store purchase, from the billing library's original JSON.
 * keys: purchaseToken, obfuscatedAccountId (the premium user uuid the purchase was made for).
 */
public class PurchaseDetail {

    public final String token;
    public final String uuid;

    public PurchaseDetail(final JSONObject json) {
        token = json.optString("purchaseToken");
        uuid = json.optString("obfuscatedAccountId");
    }

    public String getToken() {
        return token;
    }

    public String getUUID() {
        return uuid;
    }
}
