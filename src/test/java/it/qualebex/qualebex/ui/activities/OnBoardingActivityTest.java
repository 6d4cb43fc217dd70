/*
 * Robolectric tests of the first-run intro. The first test reaches the intro through the splash
 * screen, gives consent and follows the relaunch to the notifications page. The second presses
 * skip. The third confirms the notifications page with a mocked messaging token. Each test drives
 * its activities on the main looper and reads the intents they queue through shadowOf, building
 * the next activity from each intent. introAfter turns a splash into the intro it starts.
 */
package it.qualebex.qualebex.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import com.gartetro.iab.GartetroCMP;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.stubs.ApiServerRule;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The intro shown on the first run.
 */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {

    /**
     * JUnit creates a new test object for each test method, so each test gets its own rule
     * instance.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** The intro the splash opens on a first run. */
    private static OnBoardingActivity introAfter(SplashActivity splash) throws InterruptedException {
        // peek leaves the queued intent in place so the next line can take it, and the wait covers
        // a splash that starts the intro only after asynchronous work.
        ApiServerRule.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, and setup drives the intro
        // through create, start and resume before it is returned.
        return Robolectric.buildActivity(OnBoardingActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    @Test
    public void consentGivenOnTheIntroStartsTheAnalyticsAndGoesOnToTheNotificationsPage() throws InterruptedException {
        OnBoardingActivity intro = introAfter(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // On the first page the confirm button asks for consent rather than moving on.
        intro.findViewById(R.id.onboarding_confirm_btn_container).performClick();
        // idle runs the tasks the click posted to the main looper, so the assertions below see
        // their effects.
        shadowOf(Looper.getMainLooper()).idle();
        // the consent screen waits for the user's answer
        assertNull(shadowOf(intro).getNextStartedActivity());
        // Analytics is not started before consent, so its Firebase instance is still null here.
        assertNull(QualeBexAnalytics.instance.firebaseAnalytics);

        // The test sets the consent itself through the CMP's static setter, and the intro reacts
        // to it only once the looper moves on.
        GartetroCMP.setConsent(1, true);
        // idleFor also runs tasks posted with a delay of up to 300 ms, which a plain idle would
        // leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotNull(QualeBexAnalytics.instance.firebaseAnalytics);
        assertTrue(intro.isFinishing());
        // the app starts again and its intro goes on to the notifications page
        Intent relaunch = shadowOf(intro).getNextStartedActivity();
        // After consent the intro does not change page itself: it finishes and starts the splash
        // again.
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
        // The splash is built from the relaunch intent, so what that intent carries reaches the
        // new intro, and the check expects its pager at index 1, the second page.
        OnBoardingActivity again = introAfter(Robolectric.buildActivity(SplashActivity.class, relaunch).setup().get());
        assertEquals(1, again.pager.getCurrentItem());
    }

    @Test
    public void skipRemembersTheIntroAndOpensTheSignUpFromNavigation() {
        // This intro is built without the splash, from a default intent.
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();

        activity.findViewById(R.id.onboarding_skip).performClick();

        // The flag is read with a default of false, so the check passes only if skip wrote true.
        assertTrue(new PreferencesCtrl(activity.getApplicationContext()).getSharedPreferences().getBoolean("SHOWED_ON_BOARDING", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), next.getComponent().getClassName());
        // The extra is read with a default of false, so it must have been set to true explicitly.
        assertTrue(next.getBooleanExtra(SignActivity.NAVIGATION_KEY, false));
        assertTrue(activity.isFinishing());
    }

    /** The messaging host does not answer here: the test hands out the device token. */
    @Test
    public void theNotificationsPageTurnsThemOnAndOpensTheSignUp() throws InterruptedException {
        OnBoardingActivity intro = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        FirebaseMessaging messaging = mock(FirebaseMessaging.class);
        // Tasks.forResult gives an already completed task, so the token reaches its listeners
        // without any messaging service.
        when(messaging.getToken()).thenReturn(Tasks.forResult("device-token-1"));
        // The static mock lives only inside the try; the wait also stays inside so that the token
        // request made after the click still sees the mock.
        try (MockedStatic<FirebaseMessaging> host = mockStatic(FirebaseMessaging.class)) {
            host.when(FirebaseMessaging::getInstance).thenReturn(messaging);
            ((View) intro.findViewById(R.id.onboarding_skip).getParent()).findViewById(R.id.onboarding_confirm_btn_container).performClick();
            ApiServerRule.await(intro::isFinishing);
        }
        // The notifications setting is read back after the page has finished, which shows the
        // confirm both turned it on and moved to sign-up.
        assertTrue(PushNotificationCtrl.isEnabled(intro));
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(SignActivity.NAVIGATION_KEY, false));
    }
}
