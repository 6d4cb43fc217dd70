package it.qualebex.qualebex.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.ChangePasswordActivity;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.stubs.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Screens of the settings tab for a user signed in on the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();
    private final Context context = RuntimeEnvironment.getApplication();

    private UserModel signIn(String name) throws Exception {
        UserModel user = new UserModel(api.signUp(name, "&city=Milano&zone=Centro"));
        QualeBexSession.getInstance(context).updateSessionDetails(null, user, context);
        return user;
    }

    @Test
    public void aNewPasswordNeedsTheCurrentOne() throws Exception {
        signIn("anna");
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        activity.oldPasswordInput.setText("sbagliata1");
        activity.newPasswordInput.setText("nuovapassword");
        activity.confirmPasswordInput.setText("nuovapassword");

        activity.findViewById(R.id.save_password).performClick();
        ApiServerRule.await(() -> activity.progressContainer.getVisibility() == View.GONE);
        assertEquals("Password attuale errata", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.oldPasswordInput.setText("segreta123");
        activity.findViewById(R.id.save_password).performClick();
        ApiServerRule.await(activity::isFinishing);
        assertTrue(api.post("user/authenticate/?os_name=android&type=e_mail&value=anna%40example.org&phase=login",
                "token=null&password=nuovapassword").getBoolean("success"));
    }

    @Test
    public void blockingAFollowedUserFromTheProfileMovesThemToTheBlocked() throws Exception {
        String bruno = new UserModel(api.signUp("bruno", "")).getId();
        UserModel anna = signIn("anna");
        api.post("subscription/subscribe/?token=" + anna.getToken() + "&type=user&id=" + bruno + "&name=bruno", "");
        EditUserFollowActivity editor = Robolectric.buildActivity(EditUserFollowActivity.class).setup().get();
        ApiServerRule.await(() -> !editor.adapter.followData.isEmpty());
        assertTrue(editor.adapter.followData.get(0).isSubscribe());

        editor.onProfileClick(bruno);
        ShadowActivity.IntentForResult opened = shadowOf(editor).getNextStartedActivityForResult();
        PublicProfileActivity profile = Robolectric.buildActivity(PublicProfileActivity.class, opened.intent).setup().get();
        ApiServerRule.await(() -> profile.blockButton.getVisibility() == View.VISIBLE && profile.isFollowed);
        profile.blockButton.performClick();
        RecyclerView menu = (RecyclerView) profile.feedsView.sheetContainer.getChildAt(0);
        menu.measure(0, 0);
        menu.layout(0, 0, 480, 800);
        menu.getChildAt(1).performClick();
        ApiServerRule.await(() -> profile.isBlocked);
        assertEquals(context.getString(R.string.unblock_user), profile.actionButton.getText().toString());

        Intent result = shadowOf(profile).getResultIntent();
        shadowOf(editor).receiveResult(opened.intent, Activity.RESULT_OK, result);
        ApiServerRule.await(() -> !editor.searchAdapter.ignoreData.isEmpty());
        assertTrue(editor.adapter.followData.isEmpty());
        assertEquals(bruno, editor.searchAdapter.ignoreData.get(0).getId());
    }

    @Test
    public void aBlockedPersonsInitialsOpenTheProfileAndTheirActionUnblocks() throws Exception {
        String bruno = new UserModel(api.signUp("bruno", "")).getId();
        UserModel anna = signIn("anna");
        api.post("user/ignore/add/?token=" + anna.getToken() + "&id=" + bruno, "");
        EditUserFollowActivity editor = Robolectric.buildActivity(EditUserFollowActivity.class).setup().get();
        ApiServerRule.await(() -> !editor.searchAdapter.ignoreData.isEmpty());
        editor.list.measure(0, 0);
        editor.list.layout(0, 0, 480, 4000);
        EditUserDislikeHolder row = (EditUserDislikeHolder) editor.list.findViewHolderForAdapterPosition(editor.list.getAdapter().getItemCount() - 1);

        row.initialsView.performClick();
        assertEquals(bruno, shadowOf(editor).getNextStartedActivityForResult().intent.getStringExtra(PublicProfileActivity.PARAM_USER_ID));
        row.actionButton.performClick();
        ApiServerRule.await(() -> editor.searchAdapter.ignoreData.isEmpty());
    }
}
