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
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsAdapter;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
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
 * back, an event's website, the picture's gallery, the comments' sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    static ContentActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra(ContentActivity.PARAM_SOURCE_URL, ContentCtrl.getContentUrl(null, id));
        return Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
    }

    /** The article's reader, once its rows are shown. */
    static ScrollContentAndCommentsFragment reader(ContentActivity activity) throws InterruptedException {
        ApiServerRule.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_reader) != null);
        ScrollContentAndCommentsFragment reader = (ScrollContentAndCommentsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_reader);
        ApiServerRule.await(() -> reader.recycler != null && reader.recycler.getChildCount() > 0);
        return reader;
    }

    @Test
    public void opensAnArticleAndShowsItsTitle() throws InterruptedException {
        TextView title = (TextView) reader(open("101")).recycler.getChildAt(0);

        assertEquals("Apre il nuovo parco sul naviglio", title.getText().toString());
    }

    @Test
    public void showsAllRelatedContentsSharesTheArticleAndGoesBack() throws InterruptedException {
        ContentActivity activity = open("101");
        ScrollContentAndCommentsFragment reader = reader(activity);
        // the related contents' row, above the comments' heading
        reader.recycler.scrollToPosition(reader.adapter.items.size() - 2);
        RecyclerView related = activity.relatedList;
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
    public void anEventsWebsiteRowOpensTheSite() throws InterruptedException {
        ContentActivity activity = open("104");
        ScrollContentAndCommentsFragment reader = reader(activity);
        ApiServerRule.await(() -> reader.adapter.items.bodyEndsIndex > 0 && reader.adapter.items.get(reader.adapter.items.bodyStartsIndex) instanceof ScrollContentAndCommentsAdapter.TextItem);
        int website = reader.adapter.items.bodyEndsIndex - 2;
        reader.recycler.scrollToPosition(website);
        ApiServerRule.await(() -> reader.recycler.findViewHolderForAdapterPosition(website) != null);
        reader.recycler.findViewHolderForAdapterPosition(website).itemView.performClick();
        assertEquals("https://www.metro-portal.example/eventi", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void thePictureOpensTheGalleryAndTheCommentBoxAsksASignedOutReaderToSignIn() throws InterruptedException {
        ContentActivity activity = open("101");
        ScrollContentAndCommentsFragment reader = reader(activity);
        ApiServerRule.await(() -> reader.recycler.findViewHolderForAdapterPosition(2) != null);
        reader.recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(GalleryActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        reader.commentInput.performClick();
        assertEquals(SignActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
