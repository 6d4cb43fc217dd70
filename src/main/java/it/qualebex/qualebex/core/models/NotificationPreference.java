package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

/**
 * Whether push notifications of one zone ("global" for all) are turned off.
 * keys: name, disabled.
 */
public class NotificationPreference {

    public final String name;
    public boolean disabled;

    public NotificationPreference(final JSONObject json) {
        name = json.optString("name");
        disabled = json.optBoolean("disabled");
    }

    public String getName() {
        return name;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(final boolean disabled) {
        this.disabled = disabled;
    }
}
