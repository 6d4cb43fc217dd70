/*
 * Checks, with the application Robolectric provides, that AppInfo counts launches, that stored
 * version data raises the changelog flag until changelogSeen clears it, and that the changelog
 * screen finishes from its back arrow. Each test builds its own AppInfo. Preference writes come
 * before onAppLunch so that the launch reads them.
 */
package it.qualebex.qualebex.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.ChangelogActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launchesAreCountedFromOneOnTheFirstRun() {
        AppInfo appInfo = new AppInfo(context);
        // The first onAppLunch must give 1, not 0, and each further call adds one.
        appInfo.onAppLunch(context);
        assertEquals(1, appInfo.startsCount());
        appInfo.onAppLunch(context);
        assertEquals(2, appInfo.startsCount());
    }

    @Test
    public void anOlderStoredVersionFlagsTheChangelogUntilSeen() {
        AppInfo appInfo = new AppInfo(context);
        // Both stored codes are set to 150, and the next line clears the session flag. One launch
        // must then set both shouldShowChangelog and isAppVersionUpdated from these values.
        appInfo.getPreferences("app.version").edit().putInt("version.code", 150).putInt("version.code.last", 150).apply();
        appInfo.getPreferences("qualebex.session.preferences").edit().putBoolean("SHOW_CHANGELOG", false).apply();

        appInfo.onAppLunch(context);

        assertTrue(appInfo.shouldShowChangelog());
        assertTrue(appInfo.isAppVersionUpdated());
        // changelogSeen must clear shouldShowChangelog; isAppVersionUpdated is not checked again
        // afterwards.
        appInfo.changelogSeen();
        assertFalse(appInfo.shouldShowChangelog());
    }

    @Test
    public void theChangelogClosesFromItsBackArrow() {
        // setup() runs the activity through create, start and resume, so its views exist before
        // findViewById.
        ChangelogActivity changelog = Robolectric.buildActivity(ChangelogActivity.class).setup().get();
        changelog.findViewById(R.id.back_icon_container).performClick();
        assertTrue(changelog.isFinishing());
    }
}
