/*
 * Finds the city entry that matches this app and caches it. The cache is a static field that every
 * instance shares. getCurrent answers from the cache when it is set. Otherwise it loads all
 * cities, picks the one whose lowercased id equals the app id built from the package name, and
 * stores it. The constructor calls getCurrent with no callback, so creating the controller warms
 * the cache.
 */
package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import java.util.List;

public class CitiesCtrl extends UICtrl {

    /**
     * Shared by every instance. It stays null until a lookup succeeds.
     */
    public static CityApp currentCity;

    public CitiesCtrl(VolleyUi ui) {
        super(ui);

        // Fire-and-forget warm-up: the null callback means results and errors are discarded.
        this.getCurrent(null);
    }

    public void getAll(CoreController.ParsedResponse<List<CityApp>> callback) {
        ((APICtrl) rest).getCities(new AllCitiesListener(callback, callback));
    }

    public void getCurrent(@Nullable CoreController.ParsedResponse<CityApp> callback) {
        if (currentCity != null) {
            // With a cached city and no callback there is nothing to do.
            if (callback == null) return;

            callback.onSuccess(currentCity);
            return;
        }

        getAll(new CoreController.ParsedResponse<List<CityApp>>() {
            @Override
            public void onSuccess(List<CityApp> apps) {
                // The app id comes from the last package segment: "it.qualebex.milanotoday" gives
                // "qualebex-milanotoday". This is compared with each lowercased city id.
                String[] temp = "it.qualebex.milanotoday".split("\\.");
                String currentApp = "qualebex-" + temp[temp.length - 1];
                CityApp result = null;

                for (CityApp app : apps) {
                    if (currentApp.equals(app.id.toLowerCase())) {
                        result = app;
                        break;
                    }
                }

                // A failed match stores null, so the next getCurrent call fetches the list again.
                currentCity = result;

                if (callback != null) {
                    if (result != null) {
                        callback.onSuccess(result);
                    } else {
                        // Only reached when the list loaded but no id matched. Network errors
                        // arrive through onError below.
                        callback.onError("No application found");
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }
}
