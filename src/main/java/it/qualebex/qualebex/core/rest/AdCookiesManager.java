package it.qualebex.qualebex.core.rest;

import android.content.Context;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the cookie the ad server sets and sends it back with the next ad request.
 */
public class AdCookiesManager {

    private static final String AD_COOKIE = "AD_COOKIE";

    public final PreferencesCtrl preferences;

    public AdCookiesManager(Context context) {
        this.preferences = new PreferencesCtrl(context);
    }

    /**
     * Request headers holding the stored cookie, if any; the map is new and mutable.
     */
    public Map<String, String> getCookies() {
        Map<String, String> headers = new HashMap<>();
        String cookie = preferences.getSharedPreferences().getString(AD_COOKIE, null);
        if (cookie != null) {
            headers.put("Cookie", cookie);
        }
        return headers;
    }

    /**
     * Stores the name=value part of the reply's Set-Cookie header; a reply without one keeps the
     * stored cookie.
     */
    public void saveCookies(Map<String, String> responseHeaders) {
        if (responseHeaders == null) return;
        for (Map.Entry<String, String> header : responseHeaders.entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                preferences.getEditor().putString(AD_COOKIE, header.getValue().split(";", 2)[0]).apply();
            }
        }
    }
}
