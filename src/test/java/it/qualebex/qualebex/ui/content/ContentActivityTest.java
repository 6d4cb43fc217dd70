package it.qualebex.qualebex.ui.content;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.stubs.ApiServerRule;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The article screen, its content served by the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void opensAnArticleAndShowsItsTitle() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra(ContentActivity.PARAM_SOURCE_URL, ContentCtrl.getContentUrl(null, "101"));
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.content_title);

        ApiServerRule.await(() -> title.length() > 0);
        assertEquals("Apre il nuovo parco sul naviglio", title.getText().toString());
    }
}
