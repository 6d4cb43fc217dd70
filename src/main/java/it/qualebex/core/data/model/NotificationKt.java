/*
 * Maps each NotificationsResponse to a NotificationPreferences one for one, in the same order, so
 * nothing is dropped. A null id or name becomes an empty string, and rank and disabled are passed
 * through unchanged.
 */
package it.qualebex.core.data.model;

import it.qualebex.core.model.NotificationPreferences;
import it.qualebex.core.network.model.NotificationsResponse;

import java.util.ArrayList;
import java.util.List;

public final class NotificationKt {
    public static final List<NotificationPreferences> mapToNotificationPreferences(List<NotificationsResponse> list) {
        List arrayList = new ArrayList(list.size());
        for (NotificationsResponse notificationsResponse : list) {
            String id = notificationsResponse.getId();
            if (id == null) {
                id = "";
            }
            String name = notificationsResponse.getName();
            if (name == null) {
                name = "";
            }
            arrayList.add(new NotificationPreferences(id, name, notificationsResponse.getRank(), notificationsResponse.getDisabled()));
        }
        return arrayList;
    }
}
