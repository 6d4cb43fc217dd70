package it.qualebex.qualebex.dataModels;

import org.json.JSONObject;

/**
 * What the server says the user is entitled to (reply of premium/entitlements). Data only: a
 * missing key means no entitlement, never a default grant.
 * keys: authentication{key, date_end} (key: the content decryption key), privileges{
 * premium_content{name, title, date_end}, no_ad{name, title, date_end}}.
 */
public class PremiumEntitlements {

    /**
     * One privilege the user holds.
     */
    public static class Privilege {

        public final String name;
        public final String title;
        public final long dateEnd;

        public Privilege(final JSONObject json) {
            name = json.optString("name");
            title = json.optString("title", null);
            dateEnd = json.optLong("date_end");
        }

        public String getTitle() {
            return title;
        }
    }

    public final String key;
    public final Privilege premiumContent;
    public final Privilege noAdvContent;

    public PremiumEntitlements(final JSONObject json) {
        final JSONObject authentication = json.optJSONObject("authentication");
        key = authentication == null ? null : authentication.optString("key", null);
        final JSONObject privileges = json.optJSONObject("privileges");
        premiumContent = privilege(privileges, "premium_content");
        noAdvContent = privilege(privileges, "no_ad");
    }

    public static Privilege privilege(final JSONObject privileges, final String name) {
        final JSONObject privilege = privileges == null ? null : privileges.optJSONObject(name);
        return privilege == null ? null : new Privilege(privilege);
    }

    /**
     * The key premium contents are decrypted with, null without one.
     */
    public String getKey() {
        return key;
    }

    /**
     * Null unless the user may read premium contents.
     */
    public Privilege getPremiumContent() {
        return premiumContent;
    }

    /**
     * Null unless the user is exempt from ads.
     */
    public Privilege getNoAdvContent() {
        return noAdvContent;
    }
}
