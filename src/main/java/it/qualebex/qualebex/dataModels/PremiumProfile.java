package it.qualebex.qualebex.dataModels;

import org.json.JSONObject;

/**
 * The premium newsletter settings of the user.
 * keys: enabled, e_mail.
 */
public class PremiumProfile {

    public final boolean enabled;
    public final String email;

    public PremiumProfile(final JSONObject json) {
        enabled = json.optBoolean("enabled");
        email = json.optString("e_mail");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getEmail() {
        return email;
    }
}
