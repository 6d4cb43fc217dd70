package it.qualebex.qualebex.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The intro shown on the first run.
 */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {

    @Test
    public void skipRemembersTheIntroAndOpensTheSignUpFromNavigation() {
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();

        activity.findViewById(R.id.onboarding_skip).performClick();

        assertTrue(new PreferencesCtrl(activity.getApplicationContext()).getSharedPreferences().getBoolean("SHOWED_ON_BOARDING", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(SignActivity.NAVIGATION_KEY, false));
        assertTrue(activity.isFinishing());
    }
}
