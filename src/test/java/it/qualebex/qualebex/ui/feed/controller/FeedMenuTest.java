package it.qualebex.qualebex.ui.feed.controller;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreActivity;
import it.qualebex.stubs.ApiServerRule;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The menu of a feed entry, for a user signed up on the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedMenuTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private JSONArray ignoredBy(UserModel user) {
        try {
            return api.post("user/ignore/list/?token=" + user.getToken(), "").getJSONArray("response");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void blockingTheUserOfAnEntryAsksForConfirmationFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserModel anna = new UserModel(api.signUp("anna", ""));
        UserModel bruno = new UserModel(api.signUp("bruno", ""));
        QualeBexSession.getInstance(context).updateSessionDetails(null, anna, context);
        CoreActivity activity = Robolectric.buildActivity(CoreActivity.class).setup().get();
        FrameLayout sheet = new FrameLayout(activity);
        FeedDialogViewCtrl menu = new FeedDialogViewCtrl(activity, activity, sheet, new FrameLayout(activity));

        menu.show(FeedModel.FeedAction.PUBLISH, new ContentId(bruno.getId(), ""));
        assertEquals(Feed.FeedType.BLOCK_USER, menu.dialogView.adapter.items.get(0).getFeedType());
        menu.dialogView.onItemClick(Feed.FeedType.BLOCK_USER);
        assertEquals(Feed.FeedType.CONFIRM, menu.dialogView.adapter.items.get(0).getFeedType());
        assertEquals(0, ignoredBy(anna).length());
        menu.dialogView.onItemClick(Feed.FeedType.CONFIRM);

        ApiServerRule.await(() -> ignoredBy(anna).length() == 1);
    }
}
