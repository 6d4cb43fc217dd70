/*
 * Robolectric test of the editorial preferences activity for a signed-in user. Once the list has
 * loaded from the server, the first chip is clicked and save is pressed. The server's dislike list
 * must then hold exactly one category, matched by title against the adapter's first entry.
 */
package it.qualebex.qualebex.ui.likedislike;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.stubs.ApiServerRule;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The editorial preferences: a channel's chip tapped, then saved, is hidden for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorialPrefsTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void aTappedChannelIsHiddenOnSave() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserModel user = new UserModel(api.signUp("anna", "&city=Milano"));
        QualeBexSession.getInstance(context).updateSessionDetails(null, user, context);
        EditorialPrefsActivity activity = Robolectric.buildActivity(EditorialPrefsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.editorial_prefs_list);
        // The rows come from a server response, so the test waits until the RecyclerView has at
        // least one child.
        ApiServerRule.await(() -> list.getChildCount() > 0);

        list.getChildAt(0).performClick();
        activity.findViewById(R.id.editorial_prefs_save).performClick();
        // The activity finishing marks the save as complete; only then is the server list read.
        ApiServerRule.await(activity::isFinishing);
        JSONArray hidden = api.post("user/dislike/list/?token=" + user.getToken(), "").getJSONArray("objects");
        assertEquals(1, hidden.length());
        assertEquals(activity.dislikeAdapter.categories.get(0).getTitle(), hidden.getJSONObject(0).getString("title"));
    }
}
