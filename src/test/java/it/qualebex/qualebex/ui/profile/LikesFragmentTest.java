package it.qualebex.qualebex.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.stubs.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The likes of a user signed up on the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LikesFragmentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void listsTheUsersLikesAndTakesOneBackFromItsMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserModel anna = new UserModel(api.signUp("anna", ""));
        String like = "user/like/%s/?token=" + anna.getToken() + "&object_type=item&object_id=101";
        api.post(String.format(like, "add"), "");
        QualeBexSession.getInstance(context).updateSessionDetails(null, anna, context);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LikesFragment fragment = new LikesFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ApiServerRule.await(() -> !fragment.adapter.items.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment.requireView().findViewById(R.id.likes_recycler);
        View row = list.getChildAt(0);
        assertEquals("Apre il nuovo parco sul naviglio", ((TextView) row.findViewById(R.id.like_title)).getText().toString());

        row.findViewById(R.id.like_menu).performClick();
        ViewGroup sheet = fragment.requireView().findViewById(R.id.likes_sheet);
        assertEquals(View.VISIBLE, sheet.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // under the close row, the first entry takes the like back
        ((RecyclerView) sheet.getChildAt(0)).getChildAt(1).performClick();

        ApiServerRule.await(() -> fragment.adapter.items.isEmpty());
        assertFalse(api.post(String.format(like, "status"), "").getJSONObject("response").getBoolean("enabled"));
    }
}
