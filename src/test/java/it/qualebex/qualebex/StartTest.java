/*
 * Drives the app's startup screens under Robolectric against the server run by ApiServerRule. Each
 * test builds activities, waits with await for asynchronous server work, and reads started
 * intents, dialogs and toasts through shadows. The SHOWED_ON_BOARDING preference and a signed-in
 * session decide which screen follows the splash. The server's version settings decide whether an
 * update dialog appears.
 */
package it.qualebex.qualebex;

import static it.qualebex.stubs.ApiServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.DmpActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.OnBoardingActivity;
import it.qualebex.qualebex.ui.activities.SplashActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.stubs.ApiServerRule;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start, from the launcher with the API server stand-in running. The later-run test
 * is also the README's start command: it leaves the shown screen's text and a screenshot under
 * target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * JUnit creates a rule field anew for each test, so each test works on its own ApiServerRule
     * instance.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void firstRunOpensTheOnboarding() throws InterruptedException {
        // setup runs create, start and resume; the splash's next step depends on the server, hence
        // the wait for a started activity.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForNextActivity(splash);
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterRunReachesTheMainScreenAndTabsSwitchFragments() throws Exception {
        // Marks the onboarding as shown, so the splash goes to the main screen instead.
        new PreferencesCtrl(RuntimeEnvironment.getApplication()).getEditor().putBoolean("SHOWED_ON_BOARDING", true).apply();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForNextActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The intent the splash started is replayed into a MainActivity made visible, so its views
        // get attached and laid out.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup().visible();
        MainActivity main = controller.get();
        // the editorial preferences are not offered to a guest
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(MainActivity.CurrentFragment.HOME_FRAGMENT, main.currentFragment);
        Fragment home = main.getCurrentFragment();

        // Walks the tabs from index 4 down to CHANNEL_INDEX, so the loop ends on the channel tab
        // that the rotation check below expects.
        for (int tab = 4; tab >= BottomBarHandler.CHANNEL_INDEX; tab--) {
            main.bottomBar.tabLayout.getTabAt(tab).select();
            // Idling the main looper runs the fragment work the tab selection posted before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, MainActivity.CurrentFragment.indexOf(main.currentFragment));
            // Each tab must show a fragment other than home, and that fragment must already have a
            // view.
            assertTrue(main.getCurrentFragment() != home && main.getCurrentFragment().getView() != null);
        }

        // Taken while the channel tab is shown, before the rotation.
        saveScreen(main);

        // a rotation keeps the tab, and the restored fragments stand alone
        MainActivity rotated = controller.recreate().get();
        assertEquals(BottomBarHandler.CHANNEL_INDEX, MainActivity.CurrentFragment.indexOf(rotated.currentFragment));
        // Counting BlockPagerFragment instances catches a new one added next to the restored one.
        assertEquals(1, rotated.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BlockPagerFragment).count());
    }

    @Test
    public void aSignedInUsersFirstStartsOfferTheEditorialPreferencesUntilShownThrice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Signs a user up on the server and stores it in the session, so MainActivity starts
        // signed in.
        QualeBexSession.getInstance(app).updateSessionDetails(null, new UserModel(api.signUp("anna", "")), app);
        // Each pass creates a new MainActivity. Starts 1 to 3 must open EditorialPrefsActivity and
        // the fourth nothing, so the count of showings must carry over between starts.
        for (int start = 1; start <= 4; start++) {
            Intent next = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity();
            assertEquals(start <= 3 ? EditorialPrefsActivity.class.getName() : null, next == null ? null : next.getComponent().getClassName());
        }
    }

    @Test
    public void unsupportedVersionShowsTheUpdateDialog() throws InterruptedException {
        // With both versions set to 9.0.0, the splash must show the unsupported-version dialog and
        // start no activity.
        api.server.setAppVersions("9.0.0", "9.0.0");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // null lets any dialog count as the next one.
        AlertDialog dialog = nextDialog(null);
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.splash_unsupported_version),
                ((TextView) dialog.findViewById(R.id.dialog_desc)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void anOldVersionsWarningOffersTheStoreOrGoesOnWhenDismissed() throws InterruptedException {
        // With 1.0.0 and 9.0.0 the splash shows a warning instead. Confirming it opens the store,
        // and idling the looper then moves on to onboarding.
        api.server.setAppVersions("1.0.0", "9.0.0");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog first = nextDialog(null);
        first.findViewById(R.id.dialog_confirm_btn).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + splash.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OnBoardingActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // A second splash in the same test. nextDialog(first) waits for a dialog other than the
        // first one, and cancelling it must also lead on to onboarding.
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        nextDialog(first).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OnBoardingActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aServerThatIsDownLeavesTheSplashOnItsErrorPath() throws InterruptedException {
        // With the server stopped the splash's request fails; the test waits for the toast that
        // failure shows.
        api.server.stop();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> ShadowToast.getLatestToast() != null);
        // Progress hidden, no next activity and not finishing: on failure the splash stays where
        // it is.
        assertEquals(View.GONE, splash.findViewById(R.id.splash_progress).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(!splash.isFinishing());
    }

    @Test
    public void theStartsDmpInterfaceSavesWhatItsPagePostsAndShowsItsAlerts() {
        // The Application under test is MainAppLauncher, and its getDmp bridge is called directly,
        // as its page would call it.
        MainAppLauncher app = (MainAppLauncher) RuntimeEnvironment.getApplication();
        app.getDmp().postMessage("{\"segments\":[\"sport\"]}");
        // postMessage stores the raw JSON text in the session unchanged.
        assertEquals("{\"segments\":[\"sport\"]}", QualeBexSession.getInstance(app).getDmp(app));

        app.getDmp().showAlert("{\"title\":\"Privacy\",\"message\":\"Preferenze salvate\"}");
        // showAlert starts DmpActivity from the application context, so the started intent is read
        // from the app's shadow.
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(DmpActivity.class.getName(), alert.getComponent().getClassName());
        // Creating the activity shows a dialog whose message is the alert's message field.
        Robolectric.buildActivity(DmpActivity.class, alert).setup();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Preferenze salvate", message.getText().toString());
    }

    /** The update dialog the splash shows after previous. */
    private static AlertDialog nextDialog(AlertDialog previous) throws InterruptedException {
        // Waits until an alert dialog exists that is not previous, so a dialog left over from an
        // earlier step is not taken again.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        // Peeking leaves the intent in place, so getNextStartedActivity can then take it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Lays the window out at a fixed 480 by 800 pixels and draws it into an ARGB bitmap saved as
     * PNG, then writes the collected text as UTF-8.
     */
    private static void saveScreen(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        Files.write(new File(dir, "screen.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void collectText(View view, StringBuilder out) {
        // Skips invisible and gone views together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews add no line; every other one adds its text and a newline, in depth-first
        // view order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectText(group.getChildAt(i), out);
        }
    }
}
