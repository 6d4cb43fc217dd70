package it.qualebex.qualebex.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Lists the app ships in its assets.
 */
public final class CityHelper {


    /**
     * The international dialling prefixes offered in the phone forms, e.g. "+39", from
     * assets/prefixes.txt (one a line).
     */
    public static ArrayList<String> getPrefixList(Context context) throws IOException {
        ArrayList<String> prefixes = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("prefixes.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.trim().isEmpty()) prefixes.add(line.trim());
            }
        }
        return prefixes;
    }
}
