package it.qualebex.qualebex.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import androidx.annotation.Nullable;

/**
 * Lists the app ships in its assets.
 */
public final class CityHelper {

    public final Context context;
    private Map<String, String> provinces;

    private CityHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CityHelper newInstance(Context context) {
        return new CityHelper(context);
    }

    /**
     * The international dialling prefixes offered in the phone forms, e.g. "+39", from
     * assets/prefixes.txt (one a line).
     */
    public static ArrayList<String> getPrefixList(Context context) throws IOException {
        return readLines(context, "prefixes.txt");
    }

    /**
     * The province code of a town of assets/towns.txt ("Town;CODE" a line), whatever its case:
     * "MILANO" gives "MI". Null for a town not listed, or no town.
     */
    @Nullable
    public String getProvinceForCity(@Nullable String city) {
        if (provinces == null) {
            provinces = new HashMap<>();
            try {
                for (String line : readLines(context, "towns.txt")) {
                    String[] town = line.split(";");
                    provinces.put(town[0].trim().toUpperCase(Locale.ROOT), town[1].trim());
                }
            } catch (IOException e) {
                return null;
            }
        }
        return city == null ? null : provinces.get(city.trim().toUpperCase(Locale.ROOT));
    }

    /**
     * The towns of assets/towns.txt, in its order.
     */
    public static ArrayList<String> getTowns(Context context) throws IOException {
        ArrayList<String> towns = new ArrayList<>();
        for (String line : readLines(context, "towns.txt")) {
            towns.add(line.split(";")[0].trim());
        }
        return towns;
    }

    /**
     * The non-blank lines of an asset, trimmed.
     */
    static ArrayList<String> readLines(Context context, String asset) throws IOException {
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(asset), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.trim().isEmpty()) lines.add(line.trim());
            }
        }
        return lines;
    }
}
