/*
 * Robolectric tests of the account screens reached from the settings tab. Each test signs users up
 * on the test server rule and reads the server's data back to check what the screens sent. Helpers
 * build the chain of screens a user passes through: profileTab opens MainActivity on the profile
 * tab, openEditor follows the account row into ProfileActivity, openTheFirstUserOfTheZone follows
 * the zone's user list into a public profile, and rows collects row texts from a profile tab. Each
 * activity the app starts is rebuilt by hand from the intent its shadow recorded, and results are
 * passed back with receiveResult. RecyclerViews are measured and laid out by hand so their rows
 * exist as clickable children.
 */
package it.qualebex.qualebex.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.ChangePasswordActivity;
import it.qualebex.qualebex.ui.activities.DeleteAccountActivity;
import it.qualebex.qualebex.ui.activities.EditFollowActivity;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.SelectAvatarActivity;
import it.qualebex.qualebex.ui.activities.UsersListActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.ui.profile.LikesFragment;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.stubs.ApiServerRule;

import java.util.ArrayList;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Screens of the settings tab for a user signed in on the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * JUnit runs this rule around each test; the tests use its signUp, post, await and store.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Signs up in the same city and zone that the other test users use, and stores the user in the
     * session, so screens built afterwards act as that user.
     */
    private UserModel signIn(String name) throws Exception {
        UserModel user = new UserModel(api.signUp(name, "&city=Milano&zone=Centro"));
        QualeBexSession.getInstance(context).updateSessionDetails(null, user, context);
        return user;
    }

    /** Posts a report as the user; the server keeps it pending until an editor reviews it. */
    private String post(UserModel by, String title) throws Exception {
        // The title goes into the query as given, so callers pass it already encoded with + for
        // spaces. The returned id is what review() is later given.
        return api.post("user/content/post/?token=" + by.getToken() + "&object_type=notifications&title=" + title, "")
                .getJSONObject("response").getString("id");
    }

    /** A user who posted a published and a pending report and commented on an article. */
    private void contentsOf(UserModel user) throws Exception {
        // Only the first report is approved through the store; the second stays pending, so the
        // two show as APPROVED and PENDING on the owner's profile.
        api.server.store().review(post(user, "Buca+in+via+Dante"), true);
        post(user, "Lampione+spento");
        // The comment is on item 101, the same item the likes test later likes and unlikes.
        api.post("comment/post/?token=" + user.getToken() + "&object_type=item&object_id=101&parent_id=0&content=Bel+parco", "");
    }

    /** The texts of each row a profile's tab shows, selected and laid out. */
    private static List<String> rows(PublicProfileActivity profile, int tab) {
        // The tab is selected first, and its tag holds its RecyclerView. Measuring and a fixed 480
        // by 800 layout turn the adapter rows into children to read.
        profile.contentTabs.getTabAt(tab).select();
        RecyclerView list = (RecyclerView) profile.contentTabs.getTabAt(tab).getTag();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        // Each row's text joins the texts of its direct TextView children with single spaces; a
        // title and a status give "Buca in via Dante APPROVED". Nested text views are not read.
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                if (row.getChildAt(j) instanceof TextView) text.append(text.length() > 0 ? " " : "").append(((TextView) row.getChildAt(j)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    private PublicProfileActivity openTheFirstUserOfTheZone() throws Exception {
        UsersListActivity users = Robolectric.buildActivity(UsersListActivity.class).setup().get();
        // The adapter is set once the zone's users arrive. The first child is clicked, and the
        // intent it starts is used to build the profile activity.
        ApiServerRule.await(() -> users.list.getAdapter() != null);
        users.list.measure(0, 0);
        users.list.layout(0, 0, 480, 800);
        users.list.getChildAt(0).performClick();
        return Robolectric.buildActivity(PublicProfileActivity.class, shadowOf(users).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anotherUsersProfileListsTheirPublishedArticlesTheirCommentsAndBadges() throws Exception {
        contentsOf(new UserModel(api.signUp("bruno", "&city=Milano&zone=Centro")));
        signIn("anna");
        PublicProfileActivity profile = openTheFirstUserOfTheZone();
        ApiServerRule.await(() -> profile.articlesList.getAdapter() != null && profile.commentsList.getAdapter() != null
                && profile.badgesList.getAdapter() != null);

        // On another user's profile only the approved report is listed; the pending one does not
        // appear.
        assertEquals(List.of("Buca in via Dante APPROVED"), rows(profile, 0));
        profile.articlesList.getChildAt(0).performClick();
        assertEquals(ContentActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals(List.of("Bel parco"), rows(profile, 1));
        // one comment and a post; not yet three likes
        assertEquals(List.of("Primo commento", "Prima segnalazione"), rows(profile, 2));
        // Another user's profile has three tabs; one's own profile adds a fourth, likes, used in
        // the next test.
        assertEquals(3, profile.contentTabs.getTabCount());
    }

    @Test
    public void theOwnContentsRowListsOnesArticlesWithTheirStatusCommentsBadgesAndLikes() throws Exception {
        UserModel anna = signIn("anna");
        contentsOf(anna);
        // The %s slot takes the action: "add" here, and "status" to check the like at the end.
        String like = "user/like/%s/?token=" + anna.getToken() + "&object_type=item&object_id=101";
        api.post(String.format(like, "add"), "");
        SettingsFragment tab = profileTab();
        tab.rootView.findViewById(R.id.row_saved_contents).performClick();
        // The saved-contents row starts the public profile of the signed-in user, rebuilt here
        // from the recorded intent.
        PublicProfileActivity profile = Robolectric.buildActivity(PublicProfileActivity.class, shadowOf(tab.requireActivity()).getNextStartedActivity()).setup().get();
        ApiServerRule.await(() -> profile.articlesList.getAdapter() != null && profile.commentsList.getAdapter() != null
                && profile.badgesList.getAdapter() != null);

        List<String> articles = rows(profile, 0);
        // Compared as sets because the order of the two reports is not asserted; indexOf then
        // finds the pending row to click.
        assertEquals(Set.of("Buca in via Dante APPROVED", "Lampione spento PENDING"), Set.copyOf(articles));
        profile.articlesList.getChildAt(articles.indexOf("Lampione spento PENDING")).performClick();
        // A pending article does not open; the click shows the awaiting-article toast instead.
        assertEquals(context.getString(R.string.awating_article_error), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Bel parco"), rows(profile, 1));
        assertEquals(List.of("Primo commento", "Prima segnalazione"), rows(profile, 2));

        // Tab 3 holds the likes fragment, whose items arrive from the server.
        profile.contentTabs.getTabAt(3).select();
        LikesFragment likes = (LikesFragment) profile.getSupportFragmentManager().findFragmentById(R.id.profile_likes);
        ApiServerRule.await(() -> !likes.adapter.items.isEmpty());
        RecyclerView list = likes.requireView().findViewById(R.id.likes_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Apre il nuovo parco sul naviglio", ((TextView) list.getChildAt(0).findViewById(R.id.like_title)).getText().toString());
        list.getChildAt(0).findViewById(R.id.like_menu).performClick();
        ViewGroup sheet = likes.requireView().findViewById(R.id.likes_sheet);
        shadowOf(Looper.getMainLooper()).idle();
        // under the close row, the first entry takes the like back
        ((RecyclerView) sheet.getChildAt(0)).getChildAt(1).performClick();
        // Once the like is taken back the list empties, and the server's status for the same item
        // reports it as not enabled.
        ApiServerRule.await(() -> likes.adapter.items.isEmpty());
        assertFalse(api.post(String.format(like, "status"), "").getJSONObject("response").getBoolean("enabled"));
    }

    /** The main screen's profile tab, the editorial preferences already shown. */
    private SettingsFragment profileTab() {
        // Written before MainActivity is built, because this stored count is what marks the
        // editorial preferences as already shown.
        new PreferencesCtrl(context).getEditor().putInt(EditorialPrefsActivity.COUNT, 3).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomBar.tabLayout.getTabAt(BottomBarHandler.PROFILE_INDEX).select();
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) main.getCurrentFragment();
    }

    /** The profile tab's account row opens the profile editor, which loads the saved profile. */
    private UserProfileFragment openEditor() throws InterruptedException {
        SettingsFragment tab = profileTab();
        tab.accountRow.performClick();
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, shadowOf(tab.requireActivity()).getNextStartedActivity()).setup().get();
        UserProfileFragment editor = (UserProfileFragment) activity.getSupportFragmentManager().findFragmentByTag("UserProfileFragment");
        // The editor is ready when its user is loaded and its progress container is gone.
        ApiServerRule.await(() -> editor.user != null && editor.progressContainer.getVisibility() == View.GONE);
        return editor;
    }

    private JSONObject savedProfile(UserModel user) throws Exception {
        // Reads the profile the server holds for the user, to check what the editor saved.
        return api.post("user/profile/show/?token=" + user.getToken(), "").getJSONObject("response");
    }

    @Test
    public void theProfileEditorSavesYearGenderBiographyAndShowLastName() throws Exception {
        UserModel anna = signIn("anna");
        UserProfileFragment editor = openEditor();
        editor.lastNameInput.setText("Rossi");
        editor.birthDateText.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 4 is May; only the year, 1990, is checked
        // afterwards.
        picker.updateDate(1990, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Spinner position 2 is saved as gender "f".
        editor.genderSpinner.setSelection(2);
        editor.biographyField.setText("Ciclista");
        // The switch is clicked rather than set, so its listener runs. It starts off, since the
        // saved value becomes true.
        editor.showLastNameSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        editor.confirmButton.performClick();
        // The editor's activity finishes once the save has gone through, which is the cue to read
        // the server.
        ApiServerRule.await(() -> editor.requireActivity().isFinishing());
        JSONObject saved = savedProfile(anna);
        assertEquals("1990", saved.getString("year"));
        assertEquals("f", saved.getString("gender"));
        assertEquals("Ciclista", saved.getString("biography"));
        assertTrue(saved.getBoolean("show_last_name"));
    }

    @Test
    public void aStreetNumberAloneOrShowYearAloneIsSavedAndShownWhenTheEditorReopens() throws Exception {
        // This user is signed up with a last name already set. With no edits the confirm button is
        // disabled, and typing only a street number enables it.
        UserModel anna = new UserModel(api.signUp("anna", "&last_name=Rossi&city=Milano&zone=Centro"));
        QualeBexSession.getInstance(context).updateSessionDetails(null, anna, context);
        UserProfileFragment editor = openEditor();
        assertFalse(editor.confirmButton.isEnabled());
        editor.streetNumberInput.setText("21");
        editor.confirmButton.performClick();
        ApiServerRule.await(() -> editor.requireActivity().isFinishing());
        // openEditor builds fresh activities, so the number shown there is the reloaded profile's,
        // not a leftover from the first editor.
        UserProfileFragment reopened = openEditor();
        assertEquals("21", reopened.streetNumberInput.getText().toString());

        reopened.showYearSwitch.performClick();
        reopened.confirmButton.performClick();
        ApiServerRule.await(() -> reopened.requireActivity().isFinishing());
        assertTrue(savedProfile(anna).getBoolean("show_year"));
        assertTrue(openEditor().showYearSwitch.isChecked());
    }

    @Test
    public void aPictureFromTheGalleryAndThenAnAvatarReachTheServer() throws Exception {
        UserModel anna = signIn("anna");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserProfileFragment editor = openEditor();
        editor.lastNameInput.setText("Rossi");
        editor.imageView.performClick();
        // Item 2 of the picture dialog starts the gallery pick; item 0, used in the second half,
        // starts the avatar chooser.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A valid 8 by 8 PNG is encoded in memory and served for the picked content URI through
        // the shadow content resolver, so reading that URI yields real image bytes.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        Uri picked = Uri.parse("content://gallery.example/images/ritratto.png");
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(photo.toByteArray()));
        ShadowActivity host = shadowOf(editor.requireActivity());
        host.receiveResult(host.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        // profileImage is set once the picked picture has been handled, so saving waits for it.
        ApiServerRule.await(() -> editor.profileImage != null);
        editor.confirmButton.performClick();
        ApiServerRule.await(() -> editor.requireActivity().isFinishing());
        // The gallery picture's image value is kept so the test can show that the avatar later
        // replaces it.
        String gallery = savedProfile(anna).getString("image");
        assertTrue(savedProfile(anna).getBoolean("has_image"));

        UserProfileFragment second = openEditor();
        second.imageView.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity secondHost = shadowOf(second.requireActivity());
        ShadowActivity.IntentForResult choose = secondHost.getNextStartedActivityForResult();
        // The chooser is built from the recorded intent. Its adapter is set after the server
        // answers, and clicking the first avatar sets its result.
        SelectAvatarActivity avatars = Robolectric.buildActivity(SelectAvatarActivity.class, choose.intent).setup().get();
        ApiServerRule.await(() -> avatars.avatarAdapter != null);
        avatars.list.measure(0, 0);
        avatars.list.layout(0, 0, 480, 800);
        avatars.list.getChildAt(0).performClick();
        // The chooser's result intent is passed to the editor's host as the answer to its request.
        secondHost.receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(avatars).getResultIntent());
        // Saving waits until the file at profileImage's path has content.
        ApiServerRule.await(() -> new File(second.profileImage.getPath()).length() > 0);
        second.confirmButton.performClick();
        ApiServerRule.await(() -> second.requireActivity().isFinishing());
        assertNotEquals(gallery, savedProfile(anna).getString("image"));
    }

    @Test
    public void aNewPasswordNeedsTheCurrentOne() throws Exception {
        signIn("anna");
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        activity.oldPasswordInput.setText("sbagliata1");
        activity.newPasswordInput.setText("nuovapassword");
        activity.confirmPasswordInput.setText("nuovapassword");

        activity.findViewById(R.id.save_password).performClick();
        // The hidden progress container marks the request as done. A wrong current password is
        // refused with the server's message, and the screen stays open.
        ApiServerRule.await(() -> activity.progressContainer.getVisibility() == View.GONE);
        assertEquals("Password attuale errata", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.oldPasswordInput.setText("segreta123");
        activity.findViewById(R.id.save_password).performClick();
        ApiServerRule.await(activity::isFinishing);
        // A successful login with the new password shows that the change reached the server.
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
        // The first entry is the followed user, flagged as subscribed.
        assertTrue(editor.adapter.followData.get(0).isSubscribe());

        editor.list.measure(0, 0);
        editor.list.layout(0, 0, 480, 800);
        // The row at adapter position 1 opens the public profile for a result, so the editor can
        // update its lists when the profile returns.
        editor.list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(editor).getNextStartedActivityForResult();
        PublicProfileActivity profile = Robolectric.buildActivity(PublicProfileActivity.class, opened.intent).setup().get();
        // The profile is ready when its block button shows and it knows the user is followed.
        ApiServerRule.await(() -> profile.blockButton.getVisibility() == View.VISIBLE && profile.isFollowed);
        profile.blockButton.performClick();
        // The block button fills the sheet container with a menu list; its child 1 is the entry
        // that blocks.
        RecyclerView menu = (RecyclerView) profile.feedsView.sheetContainer.getChildAt(0);
        menu.measure(0, 0);
        menu.layout(0, 0, 480, 800);
        menu.getChildAt(1).performClick();
        ApiServerRule.await(() -> profile.isBlocked);
        // Once the user is blocked, the action button offers to unblock.
        assertEquals(context.getString(R.string.unblock_user), profile.actionButton.getText().toString());

        Intent result = shadowOf(profile).getResultIntent();
        // Passing the profile's result back to the editor moves the user from the followed list to
        // the blocked list.
        shadowOf(editor).receiveResult(opened.intent, Activity.RESULT_OK, result);
        ApiServerRule.await(() -> !editor.searchAdapter.ignoreData.isEmpty());
        assertTrue(editor.adapter.followData.isEmpty());
        assertEquals(bruno, editor.searchAdapter.ignoreData.get(0).getId());
    }

    @Test
    public void aUserOfTheZoneOpensOnTheirProfileToFollowReadAndSee() throws Exception {
        new UserModel(api.signUp("bruno", "&city=Milano&zone=Centro&avatar=a1&biography=Ciclista"));
        signIn("anna");
        PublicProfileActivity profile = openTheFirstUserOfTheZone();
        ApiServerRule.await(() -> profile.actionButton.getVisibility() == View.VISIBLE);

        profile.actionButton.performClick();
        ApiServerRule.await(() -> profile.isFollowed);
        assertEquals(context.getString(R.string.unfollow), profile.actionButton.getText().toString());

        profile.bioMoreIcon.performClick();
        // The more icon toggles the biography between unlimited lines and two lines.
        assertEquals(Integer.MAX_VALUE, profile.bioText.getMaxLines());
        profile.bioMoreIcon.performClick();
        assertEquals(2, profile.bioText.getMaxLines());

        profile.avatarView.performClick();
        Intent gallery = shadowOf(profile).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The avatar code a1 given at sign-up becomes the URL of the first image passed to the
        // gallery.
        assertEquals("https://www.metro-portal.example/images/avatars/a1.png",
                ((List<ContentImage>) gallery.getSerializableExtra(GalleryActivity.PARAM_IMAGES)).get(0).url);
    }

    @Test
    public void theProfileEditorDropsEditsPicksOnTheMapAndLeadsToDeletion() throws Exception {
        signIn("anna");
        // Started with PROFILE_KEY set. Confirming the thank-you page leads into the editor
        // fragment found by its tag.
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, new Intent(context, ProfileActivity.class)
                .putExtra(ProfileActivity.PROFILE_KEY, true)).setup().get();
        activity.showThankYouPage();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.profile_thank_you_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UserProfileFragment editor = (UserProfileFragment) activity.getSupportFragmentManager().findFragmentByTag("UserProfileFragment");
        // The test waits until the loaded first name equals the sign-up name before editing it.
        ApiServerRule.await(() -> "anna".equals(editor.firstNameInput.getText().toString()));

        editor.firstNameInput.setText("Annalisa");
        // The toolbar control drops the unsaved edit and restores the loaded first name.
        editor.requireView().findViewById(R.id.toolbar_content).performClick();
        assertEquals("anna", editor.firstNameInput.getText().toString());

        editor.requireView().findViewById(R.id.profile_location_pick).performClick();
        assertEquals(MapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        editor.requireView().findViewById(R.id.profile_delete_account).performClick();
        assertEquals(DeleteAccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBlockedPersonsInitialsOpenTheProfileAndTheirActionUnblocks() throws Exception {
        String bruno = new UserModel(api.signUp("bruno", "")).getId();
        UserModel anna = signIn("anna");
        api.post("user/ignore/add/?token=" + anna.getToken() + "&id=" + bruno, "");
        EditUserFollowActivity editor = Robolectric.buildActivity(EditUserFollowActivity.class).setup().get();
        ApiServerRule.await(() -> !editor.searchAdapter.ignoreData.isEmpty());
        editor.list.measure(0, 0);
        // Laid out 4000 pixels tall so the last adapter position is attached and has a view
        // holder; the blocked user's row is taken as that last one.
        editor.list.layout(0, 0, 480, 4000);
        EditUserDislikeHolder row = (EditUserDislikeHolder) editor.list.findViewHolderForAdapterPosition(editor.list.getAdapter().getItemCount() - 1);

        // The initials open the profile for a result, carrying the user's id. The action button
        // unblocks, which empties the blocked list.
        row.initialsView.performClick();
        assertEquals(bruno, shadowOf(editor).getNextStartedActivityForResult().intent.getStringExtra(PublicProfileActivity.PARAM_USER_ID));
        row.actionButton.performClick();
        ApiServerRule.await(() -> editor.searchAdapter.ignoreData.isEmpty());
    }

    @Test
    public void theContentsRowFollowsATopicOfTheKindChosen() throws Exception {
        UserModel anna = signIn("anna");
        SettingsFragment tab = profileTab();
        // The disabled-contents row starts EditFollowActivity, rebuilt from the recorded intent.
        tab.rootView.findViewById(R.id.row_disabled).performClick();
        EditFollowActivity editor = Robolectric.buildActivity(EditFollowActivity.class, shadowOf(tab.requireActivity()).getNextStartedActivity()).setup().get();
        ApiServerRule.await(() -> !editor.adapter.followData.isEmpty());

        editor.findViewById(R.id.row_follow_tags).performClick();
        // The tags row switches the list to topics. followProgress turning false marks the load as
        // done, and the first topic is "parchi".
        ApiServerRule.await(() -> !editor.adapter.followProgress);
        assertEquals("parchi", editor.adapter.followData.get(0).getTitle());
        editor.list.measure(0, 0);
        editor.list.layout(0, 0, 480, 800);
        // Clicking row 1's action button follows that topic; the server's subscription list is
        // then polled until it holds a tag-type entry.
        editor.list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.user_action).performClick();
        // the row shows the follow at once; the server's list holds it once the request is done
        ApiServerRule.await(() -> subscriptionsOf(anna).contains("\"type\":\"tag\""));
    }

    private String subscriptionsOf(UserModel user) {
        // Wraps the checked exception in an AssertionError so this method can be called inside the
        // await lambda.
        try {
            return api.post("subscription/list/?token=" + user.getToken(), "").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
