/*
 * Lists the city apps returned by CitiesCtrl on the shared settings list screen and opens a city's
 * store page when its row is tapped. load shows the progress overlay; the reply then either builds
 * one row per city or shows the error in place of the list.
 */
package it.qualebex.qualebex.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CitiesCtrl;
import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * The network's city apps (CitiesCtrl.getAll); a tap opens the city's app in the store.
 */
public class CitiesActivity extends SettingsListActivity {

    /**
     * Package names are appended directly to this prefix.
     */
    public static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    public static void start(Context context) {
        context.startActivity(new Intent(context, CitiesActivity.class));
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.cities);
    }

    @Override
    public void load() {
        showProgress(true);
        new CitiesCtrl(this).getAll(new CoreController.ParsedResponse<List<CityApp>>() {
            @Override
            public void onSuccess(List<CityApp> cities) {
                // An empty reply still goes through showList, which then shows the no-elements
                // text.
                showList(new SettingsRowsAdapter<>(cities, R.layout.item_settings_row, (row, city, position) -> {
                    row.setTitle(city.city);
                    row.setOnSectionClickListener(view -> openStore(city));
                }));
            }

            @Override
            public void onError(String error) {
                showMessage(error);
            }
        });
    }

    /**
     * The app of city "qualebex-NAME" is the package it.qualebex.NAME (the reverse of how
     * CitiesCtrl finds the current city).
     */
    public void openStore(CityApp city) {
        // Takes everything after the first hyphen: "qualebex-torino" gives "torino" and the
        // package it.qualebex.torino. With no hyphen, indexOf returns -1, so the whole id is used.
        String name = city.id.substring(city.id.indexOf('-') + 1);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + "it.qualebex." + name)));
    }
}
