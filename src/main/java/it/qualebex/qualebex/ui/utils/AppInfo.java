/*
 * Tracks app starts and version changes in shared preferences. onAppLunch runs once per start. It
 * flags the changelog when the stored version code is below 203 and increments the start counter.
 * It then copies the stored version code and name into the ".last" keys before writing the current
 * ones, and the query methods read those keys back.
 */
package it.qualebex.qualebex.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppInfo {

    public final Context context;

    public AppInfo(Context context) {
        this.context = context;
    }

    public final SharedPreferences getPreferences(String sharedPrefs) {
        return context.getSharedPreferences(sharedPrefs, Context.MODE_PRIVATE);
    }

    public void onAppLunch(Context context) {
        // controllo versione
        boolean isFirstLauch = context.getSharedPreferences("qualebex.session.preferences", Context.MODE_PRIVATE).getBoolean("qualebex.session.preferences.global.first.launch", true);
        // This must run before the write at the end of this method, which sets version.code to
        // 203. With no stored value, the default of 203 leaves the flag untouched.
        if (getPreferences("app.version").getInt("version.code", 203) < 203)
            getPreferences("qualebex.session.preferences").edit().putBoolean("SHOW_CHANGELOG", true).apply();

        SharedPreferences startsPrefs = context.getSharedPreferences("app.starts", Context.MODE_PRIVATE);
        // With no stored count, a first launch starts from 0 and any other launch from 1, so the
        // first value written is 1 or 2.
        int startsCount = startsPrefs.getInt("starts.count", isFirstLauch ? 0 : 1);
        startsCount++;
        startsPrefs.edit().putInt("starts.count", startsCount).apply();

        SharedPreferences preferences = context.getSharedPreferences("app.version", Context.MODE_PRIVATE);
        int lastVersionCode = preferences.getInt("version.code", 203);
        String lastVersionName = preferences.getString("version.name", "7.0.5");

        preferences
                .edit()
                .putInt("version.code.last", lastVersionCode)
                .putInt("version.code", 203)
                .putString("version.name.last", lastVersionName)
                .putString("version.name", "7.0.5")
                .apply();
    }

    public void changelogSeen() {
        getPreferences("qualebex.session.preferences").edit().putBoolean("SHOW_CHANGELOG", false).apply();
    }

    public boolean isAppVersionUpdated() {
        // The ".last" key holds what onAppLunch found before it overwrote the code, so this is
        // true only when that earlier code was below 203.
        return lastRunningVersionCode() < 203;
    }

    public int lastRunningVersionCode() {
        return getPreferences("app.version").getInt("version.code.last", 203);
    }

    public boolean shouldShowChangelog() {
        return getPreferences("qualebex.session.preferences").getBoolean("SHOW_CHANGELOG", true);
    }

    public int startsCount() {
        return getPreferences("app.starts").getInt("starts.count", 0);
    }
}
