/*
 * Drives the two comment screens under Robolectric against the server that ApiServerRule runs. One
 * path opens ContentNotificationActivity and checks its CommentsFragment; the other opens the
 * article reader through the ContentActivityTest helpers and checks its comment rows. Each test
 * first has one user comment on content 101 and then signs a second user into QualeBexSession, so
 * every screen starts with exactly one comment by someone else. UI actions reach the server
 * asynchronously, so each step polls with ApiServerRule.await before asserting.
 */
package it.qualebex.qualebex.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.stubs.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A reply notification's screen lists the content's comments from the API stand-in, and a comment
 * the signed-in user posts appears first; a comment's row likes and unlikes, answers, reports it and
 * shows its author, and the title opens the content. The article's reader posts (its heading counts
 * it), edits one's own,
 * copies, reports comments and hides a blocked author's.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * JUnit builds a new rule for each test method, and the signUp and post calls below go
     * straight to its server.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Set only by openNotification(boolean), and read afterwards by the profile and title checks;
     * the reader tests leave it null.
     */
    private ContentNotificationActivity activity;
    /**
     * The comment's id as the server returns it in response.id; openNotification(true) passes it
     * as the notified comment.
     */
    private String brunosComment;

    /** Bruno's comment on content 101, then Anna signed in; gives Bruno. */
    private UserModel annaUnderBrunosComment() throws Exception {
        // The commenter is built from the signUp JSON, and its token authorises the post; the
        // content is form-encoded, so "Bel+parco" is stored as the "Bel parco" the tests assert.
        UserModel bruno = new UserModel(api.signUp("bruno", ""));
        brunosComment = api.post("comment/post/?token=" + bruno.getToken() + "&object_type=item&object_id=101&parent_id=0&content=Bel+parco", "")
                .getJSONObject("response").getString("id");
        Context context = RuntimeEnvironment.getApplication();
        // This replaces the session with the second user, so the existing comment belongs to
        // someone other than the reader; it must run before any screen is opened.
        QualeBexSession.getInstance(context).updateSessionDetails(null, new UserModel(api.signUp("anna", "")), context);
        return bruno;
    }

    private ScrollContentAndCommentsFragment openReader() throws Exception {
        // Waits for the single existing comment, because commentRow counts positions from the
        // comments list.
        ScrollContentAndCommentsFragment reader = ContentActivityTest.reader(ContentActivityTest.open("101"));
        ApiServerRule.await(() -> reader.adapter.comments.size() == 1);
        return reader;
    }

    /** The reader's row of its index-th comment. */
    private static View commentRow(ScrollContentAndCommentsFragment reader, int index) throws InterruptedException {
        // Comment rows follow all content items in the adapter, so comment i sits at items.size()
        // + i; with 8 content items, the first comment is at position 8.
        int position = reader.adapter.items.size() + index;
        // RecyclerView only binds holders for positions that are laid out, hence the scroll and
        // then the wait for the holder.
        reader.recycler.scrollToPosition(position);
        ApiServerRule.await(() -> reader.recycler.findViewHolderForAdapterPosition(position) != null);
        return reader.recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private CommentsFragment openNotification() throws Exception {
        return openNotification(false);
    }

    /** notified: the notification is about Bruno's comment. */
    private CommentsFragment openNotification(boolean notified) throws Exception {
        // Every notification test needs the existing comment and the signed-in reader before the
        // screen loads.
        annaUnderBrunosComment();

        // A plain setup Activity exists only to call start(), whose launch intent is then taken
        // from its shadow to build the real screen.
        Activity notifications = Robolectric.buildActivity(Activity.class).setup().get();
        // The comment id is passed only when notified, so only then can a comment be singled out.
        ContentNotificationActivity.start(notifications, "Il parco", "101", notified ? brunosComment : null, R.string.response, ContentCtrl.getContentUrl(null, "101"));
        activity = Robolectric.buildActivity(ContentNotificationActivity.class,
                Shadows.shadowOf(notifications).getNextStartedActivity()).setup().get();
        // The fragment is attached after setup, so the container is polled before the cast.
        ApiServerRule.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.comments_fragment_container) != null);
        CommentsFragment comments = (CommentsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.comments_fragment_container);
        // The adapter is null until the fragment's first load, which is why both conditions are
        // checked.
        ApiServerRule.await(() -> comments.adapter != null && comments.adapter.comments.size() == 1);
        return comments;
    }

    @Test
    public void commentsLoadAndAPostedCommentAppears() throws Exception {
        CommentsFragment comments = openNotification();
        assertEquals("Bel parco", comments.adapter.comments.get(0).getContent());

        comments.commentInput.setText("Anche per me");
        // The send button posts the input text as the signed-in user.
        comments.requireView().findViewById(R.id.comment_send).performClick();

        // The new comment lands at index 0, ahead of the earlier one, with the signed-in user as
        // its author.
        ApiServerRule.await(() -> comments.adapter.comments.size() == 2);
        assertEquals("Anche per me", comments.adapter.comments.get(0).getContent());
        assertEquals("anna", comments.adapter.comments.get(0).getAuthor().getName());
    }

    @Test
    public void aCommentIsLikedAnsweredReportedAndItsAuthorShown() throws Exception {
        CommentsFragment comments = openNotification();
        // Child 0 can only be read once the one comment row is laid out.
        ApiServerRule.await(() -> comments.recycler.getChildCount() == 1);
        View row = comments.recycler.getChildAt(0);
        TextView like = row.findViewById(R.id.comment_like);
        // The like's selected state follows the server's answer, so each click is awaited: the
        // first selects, the second clears it.
        like.performClick();
        ApiServerRule.await(like::isSelected);
        like.performClick();
        ApiServerRule.await(() -> !like.isSelected());

        // Reply fills the input with "@", the author's name and a trailing space.
        row.findViewById(R.id.comment_reply).performClick();
        assertEquals("@" + comments.adapter.comments.get(0).getAuthor().getName() + " ", comments.commentInput.getText().toString());

        row.findViewById(R.id.comment_report).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ApiServerRule.await(() -> "Segnalazione inviata, grazie".equals(ShadowToast.getTextOfLatestToast()));

        row.findViewById(R.id.comment_author).performClick();
        // The author's name starts PublicProfileActivity from the notification activity stored in
        // the field.
        assertEquals(PublicProfileActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNotifiedCommentStandsOut() throws Exception {
        CommentsFragment comments = openNotification(true);
        // The notified comment is the only one, so the adapter marks position 0 as the one to
        // animate.
        ApiServerRule.await(() -> comments.adapter.animateItem == 0);
    }

    @Test
    public void theArticlesReaderStartsANewCommentPostsItAndEditsItsAuthorsOwn() throws Exception {
        annaUnderBrunosComment();
        ScrollContentAndCommentsFragment reader = openReader();
        // Replying to another user's comment sets a reply target; tapping the heading must then
        // clear both the input and replyTo.
        commentRow(reader, 0).findViewById(R.id.comment_reply).performClick();
        reader.commentsHeading.performClick();
        assertEquals("", reader.commentInput.getText().toString());
        assertNull(reader.replyTo);

        reader.commentInput.setText("Anche per me");
        reader.requireView().findViewById(R.id.comment_send).performClick();
        ApiServerRule.await(() -> reader.adapter.comments.size() == 2);
        // The heading counts the existing comment plus the one just posted: 1 + 1 gives "Commenti
        // (2)".
        assertEquals("Commenti (2)", reader.commentsHeading.getText().toString());

        // The new comment at index 0 is the reader's own, so Reply opens it for editing with its
        // text rather than an @mention.
        commentRow(reader, 0).findViewById(R.id.comment_reply).performClick();
        assertEquals("Anche per me", reader.commentInput.getText().toString());
        reader.commentInput.setText("Anche per noi");
        reader.requireView().findViewById(R.id.comment_send).performClick();
        // Sending while editing updates the comment in place, leaves edit mode and hides the
        // keyboard.
        ApiServerRule.await(() -> "Commento aggiornato".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Anche per noi", reader.adapter.comments.get(0).getContent());
        assertFalse(reader.isEditing);
        InputMethodManager keyboard = (InputMethodManager) reader.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        ApiServerRule.await(() -> !Shadows.shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void aLongPressOnACommentCopiesOrReportsIt() throws Exception {
        annaUnderBrunosComment();
        ScrollContentAndCommentsFragment reader = openReader();
        // A long press opens a dialog whose first choice copies the comment's text to the
        // clipboard.
        commentRow(reader, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) reader.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Bel parco", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        commentRow(reader, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ApiServerRule.await(() -> "Segnalazione inviata, grazie".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void blockingACommentsAuthorOnTheirProfileHidesTheirComments() throws Exception {
        UserModel bruno = annaUnderBrunosComment();
        ScrollContentAndCommentsFragment reader = openReader();
        commentRow(reader, 0).findViewById(R.id.comment_author).performClick();
        Intent profile = Shadows.shadowOf(reader.requireActivity()).getNextStartedActivity();
        // This returns the profile's result as if blocking the commenter, by id, so the reader
        // drops every comment of theirs: 1 becomes 0.
        Shadows.shadowOf(reader.requireActivity()).receiveResult(profile, Activity.RESULT_OK,
                new Intent().putExtra(PublicProfileActivity.BLOCK_USER_REQUEST, true).putExtra(PublicProfileActivity.PARAM_USER_ID, bruno.getId()));
        assertEquals(0, reader.adapter.comments.size());
    }

    @Test
    public void theTitleOpensTheContent() throws Exception {
        openNotification();
        activity.findViewById(R.id.content_notification_title).performClick();
        // The title starts ContentActivity with the source URL built for content 101.
        assertTrue(Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra(ContentActivity.PARAM_SOURCE_URL)
                .endsWith("www.metro-portal.example/~shared/do/api/mobile-app/item/show/?id=101"));
    }
}
