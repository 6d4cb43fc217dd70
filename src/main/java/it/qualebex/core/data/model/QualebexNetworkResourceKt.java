/*
 * Turns QualebexPlayStoreResponse objects into QualebexPlayStoreEntity rows in input order,
 * dropping responses with a null id. Each kept entity gets the id, link, msisdn and brand, the
 * Android store link, and the Android in-app purchase dossier value cast to Boolean. The dossier
 * value is null when android or inAppPurchase is missing.
 */
package it.qualebex.core.data.model;

import it.qualebex.core.database.model.QualebexPlayStoreEntity;
import it.qualebex.core.network.model.Android;
import it.qualebex.core.network.model.QualebexPlayStoreResponse;
import it.qualebex.core.network.model.InAppPurchase;
import it.qualebex.core.network.model.Store;

import java.util.ArrayList;
import java.util.List;

public final class QualebexNetworkResourceKt {
    public static final List<QualebexPlayStoreEntity> asEntity(List<QualebexPlayStoreResponse> list) {
        InAppPurchase inAppPurchase;
        Android android;
        String storeLink;
        List arrayList = new ArrayList(list.size());
        for (QualebexPlayStoreResponse qualebexPlayStoreResponse : list) {
            String id = qualebexPlayStoreResponse.getId();
            // Reset for each response and only set when the whole android/inAppPurchase chain
            // exists.
            Object obj = null;
            if (id != null) {
                Store store = qualebexPlayStoreResponse.getStore();
                // Entries without a non-empty Android store link are skipped
                if (store == null || (android = store.getAndroid()) == null || (storeLink = android.getLink()) == null
                        || storeLink.length() <= 0) {
                    id = null;
                }
                if (id != null) {
                    String link = qualebexPlayStoreResponse.getLink();
                    String brand = qualebexPlayStoreResponse.getBrand();
                    String msisdn = qualebexPlayStoreResponse.getMsisdn();
                    Store store2 = qualebexPlayStoreResponse.getStore();
                    // Store and android are read again null-safely; after the check above they are
                    // non-null here, so link2 is the non-empty store link.
                    Android android2 = store2 != null ? store2.getAndroid() : null;
                    String link2 = android2 != null ? android2.getLink() : null;
                    Store store3 = qualebexPlayStoreResponse.getStore();
                    Android android3 = store3 != null ? store3.getAndroid() : null;
                    if (android3 != null && (inAppPurchase = android3.getInAppPurchase()) != null) {
                        obj = inAppPurchase.getDossier();
                    }
                    // The constructor takes msisdn before brand, the reverse of the order they are
                    // read above.
                    arrayList.add(new QualebexPlayStoreEntity(id, link, msisdn, brand, link2, (Boolean) obj));
                }
            }
        }
        return arrayList;
    }
}
