/*
 * Parses the app's data models from JSON, checks their fallbacks for missing or malformed input,
 * and writes a NotificationEvent through a Parcel and back. UserModel is read from a profile and
 * then from a copy that has the app's own keys added. PremiumEntitlements is read with and without
 * its keys.
 */
package it.qualebex.qualebex.dataModels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataModelsTest {

    @Test
    public void userModelReadsTheProfileAndTheAppsOwnKeys() throws Exception {
        // A profile as the server sends it, with token and type added by UserController.getUserData
        final UserModel user = UserModel.fromJson("{\"id\":\"7\",\"e_mail\":\"a@b.it\",\"street\":\"Via Roma\","
                + "\"street_number\":\"12\",\"image\":{\"avatar\":\"https://img/avatar_7.jpg\"},"
                + "\"gps\":{\"latitude\":\"45.4\",\"longitude\":\"9.1\"},\"token\":\"t\",\"type\":\"email\"}");
        assertEquals("a@b.it", user.getEmail());
        assertEquals("12", user.getStreetNumber());
        assertEquals("https://img/avatar_7.jpg", user.getImage());
        assertEquals("45.4", user.getGps().getLatitude());
        // This profile, which has no key about zones, is expected to read as hidden-zone.
        assertTrue(user.isHideZone());

        // UserCtrl.getUpdatedUserData copies the session's e-mail and number under the app's keys;
        // the profile's street number stays the one shown
        final JSONObject refreshed = new JSONObject(user.toJson()).put("email", "c@d.it").put("number", "3");
        // The app's "email" key wins over the profile's "e_mail", but "number" does not replace
        // "street_number".
        assertEquals("c@d.it", new UserModel(refreshed).getEmail());
        assertEquals("12", new UserModel(refreshed).getStreetNumber());
        // Text that is not JSON makes fromJson return null rather than throw.
        assertNull(UserModel.fromJson("not json"));
    }

    @Test
    public void entitlementsGrantNothingForMissingKeys() throws Exception {
        // An empty privileges object and a missing authentication block each give null from their
        // getters.
        final PremiumEntitlements none = new PremiumEntitlements(new JSONObject("{\"privileges\":{}}"));
        assertNull(none.getKey());
        assertNull(none.getPremiumContent());
        assertNull(none.getNoAdvContent());

        final PremiumEntitlements plus = new PremiumEntitlements(new JSONObject(
                "{\"authentication\":{\"key\":\"k\"},\"privileges\":{\"premium_content\":{\"title\":\"Plus\"}}}"));
        assertEquals("k", plus.getKey());
        assertEquals("Plus", plus.getPremiumContent().getTitle());
        // Having premium_content grants nothing about ads; that getter stays null.
        assertNull(plus.getNoAdvContent());
    }

    @Test
    public void notificationEventSurvivesTheIntentParcel() {
        final NotificationEvent event = NotificationEvent.fromJson(
                "{\"object_type\":\"item\",\"object_domain\":\"qualebex-today\",\"object_type_id\":\"42\"}");
        final Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        // The parcel is rewound to its start so that createFromParcel reads what writeToParcel
        // wrote.
        parcel.setDataPosition(0);
        final NotificationEvent copy = NotificationEvent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("item", copy.getType());
        assertEquals("qualebex-today", copy.getDomain());
        assertEquals("42", copy.getId());
        // The payload has no URL, and after the parcel round trip the URL is an empty string
        // rather than null.
        assertEquals("", copy.getUrl());
    }
}
