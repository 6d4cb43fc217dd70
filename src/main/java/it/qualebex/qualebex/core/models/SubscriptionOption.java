package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

/**
 * A zone or topic the user can follow in the feed, checked when followed; a disabled option can't
 * be changed. keys: name, title, subscribed, disabled.
 */
public class SubscriptionOption {

    public final String name;
    public final String title;
    public final boolean checked;
    public final boolean disabled;

    public SubscriptionOption(final JSONObject json) {
        name = json.optString("name");
        title = json.optString("title");
        checked = json.optBoolean("subscribed");
        disabled = json.optBoolean("disabled");
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
