package it.qualebex.qualebex.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.stubs.ApiServerRule;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The article screen, its content served by the API stand-in: title, related contents, sharing and
 * back, the picture's gallery, the comments' sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private static ContentActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra(ContentActivity.PARAM_SOURCE_URL, ContentCtrl.getContentUrl(null, id));
        return Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
    }

    @Test
    public void opensAnArticleAndShowsItsTitle() throws InterruptedException {
        TextView title = open("101").findViewById(R.id.content_title);

        ApiServerRule.await(() -> title.length() > 0);
        assertEquals("Apre il nuovo parco sul naviglio", title.getText().toString());
    }

    @Test
    public void showsAllRelatedContentsSharesTheArticleAndGoesBack() throws InterruptedException {
        ContentActivity activity = open("101");
        RecyclerView related = activity.findViewById(R.id.content_related);
        ApiServerRule.await(() -> related.getChildCount() == ContentAdapter.COLLAPSED + 1);
        related.getChildAt(ContentAdapter.COLLAPSED).performClick();
        assertEquals(activity.related.contents.size(), activity.related.getItemCount());
        assertTrue(activity.related.contents.size() > ContentAdapter.COLLAPSED);

        ApiServerRule.await(() -> activity.toolbar.shareUrl != null);
        activity.toolbar.toolbar.toolbarContent.performClick();
        Intent share = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("101-nuovo-parco-naviglio.html"));

        activity.toolbar.toolbar.backIconContainer.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePictureOpensTheGalleryAndTheCommentBoxAsksASignedOutReaderToSignIn() throws InterruptedException {
        ContentActivity activity = open("101");
        ApiServerRule.await(() -> activity.details != null);
        activity.image.performClick();
        assertEquals(GalleryActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.commentsRow.performClick();
        ApiServerRule.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_comments_list) != null);
        CommentsFragment comments = (CommentsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_comments_list);
        ApiServerRule.await(() -> comments.commentInput != null);
        comments.commentInput.performClick();
        assertEquals(SignActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
