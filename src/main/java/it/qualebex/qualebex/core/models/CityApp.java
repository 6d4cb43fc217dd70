package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

/**
 * One city app of the network, as listed by the cities call.
 * keys: id ("qualebex-<city>"), city (its name).
 */
public class CityApp {

    public final String id;
    public final String city;

    public CityApp(final JSONObject json) {
        id = json.optString("id");
        city = json.optString("city");
    }
}
