package it.qualebex.qualebex.dataModels;

import org.json.JSONObject;

/**
 * A store purchase history record, kept as the billing library's JSON to be sent on as it is.
 */
public class PurchaseHistory {

    public final JSONObject json;

    public PurchaseHistory(final JSONObject json) {
        this.json = json;
    }

    public String toJson() {
        return json.toString();
    }
}
