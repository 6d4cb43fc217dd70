/*
 * Robolectric tests of the settings fragment attached to a bare FragmentActivity through show().
 * With no session, the first test checks which rows are visible or gone, and that the support and
 * privacy rows start their activities. The second test stores a signed-up user in the session
 * before show(), checks the account rows, then signs out through the confirmation dialog and
 * checks that the same fragment switches to its signed-out view.
 */
package it.qualebex.qualebex.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.CookiesPrivacyActivity;
import it.qualebex.qualebex.ui.activities.SupportActivity;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.stubs.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile tab: its rows signed out and signed in, and signing out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * JUnit runs this rule around each test; the tests use its signUp and await.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds and sets up a plain FragmentActivity, then adds the fragment to its content view with
     * commitNow. The transaction runs before this returns, so the fragment's views and fields are
     * ready for the assertions.
     */
    private static SettingsFragment show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment fragment = SettingsFragment.getInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void aGuestSeesTheSignInAndNoAccountRows() {
        SettingsFragment fragment = show();

        assertEquals(View.VISIBLE, fragment.loggedOutView.getVisibility());
        assertEquals(View.GONE, fragment.accountRow.getVisibility());
        assertEquals(View.GONE, fragment.logoutSection.getVisibility());

        // getNextStartedActivity takes the recorded intent off the shadow's queue, so each click
        // is checked against the activity it alone started.
        fragment.rootView.findViewById(R.id.row_support).performClick();
        assertEquals(SupportActivity.class.getName(),
                shadowOf(fragment.requireActivity()).getNextStartedActivity().getComponent().getClassName());
        fragment.rootView.findViewById(R.id.row_privacy_row).performClick();
        assertEquals(CookiesPrivacyActivity.class.getName(),
                shadowOf(fragment.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignedInUserSeesTheAccountRowsAndCanSignOut() throws Exception {
        UserModel user = new UserModel(api.signUp("anna", "&city=Milano&zone=Centro"));
        // The user is stored before show(), so the fragment is created with a signed-in session.
        QualeBexSession.getInstance(context).updateSessionDetails(null, user, context);
        SettingsFragment fragment = show();

        assertEquals(View.VISIBLE, fragment.accountRow.getVisibility());
        assertEquals(View.VISIBLE, fragment.changePasswordRow.getVisibility());
        assertEquals("anna", fragment.usernameText.getText().toString());
        assertEquals(View.VISIBLE, fragment.loggedSection.getVisibility());

        fragment.rootView.findViewById(R.id.row_logout).performClick();
        // The dialog may not exist right after the click, so the test waits until a latest dialog
        // is there before taking it.
        ApiServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.user_dialog_confirm_btn).performClick();

        // Confirming clears the session, and the fragment already shown turns to the signed-out
        // rows without being rebuilt.
        assertFalse(QualeBexSession.getInstance(context).isLoggedIn());
        assertEquals(View.VISIBLE, fragment.loggedOutView.getVisibility());
        assertEquals(View.GONE, fragment.loggedSection.getVisibility());
    }
}
