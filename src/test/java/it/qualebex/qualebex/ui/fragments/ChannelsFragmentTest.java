package it.qualebex.qualebex.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.stubs.ApiServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The channels tab, its lists served by the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsFragmentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void showsTheChannelsAndOpensOne() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChannelsFragment fragment = ChannelsFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ApiServerRule.await(() -> fragment.progressContainer.getVisibility() == View.GONE);
        List<String> titles = new ArrayList<>();
        for (Channel channel : fragment.adapter.getChannels()) titles.add(channel.getTitle());
        assertEquals(List.of("Cronaca", "Sport", "Eventi", "Cinema"), titles);

        // header, two featured items, one dossier, then the channels: the first channel's row
        fragment.recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        fragment.recycler.layout(0, 0, 480, 4000);
        View row = fragment.recycler.getLayoutManager().findViewByPosition(4);
        row.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), opened.getComponent().getClassName());

        // the channel screen lists its items, newest first
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, opened).setup().get();
        ApiServerRule.await(() -> channel.adapter.getItemCount() > 0);
        List<String> items = new ArrayList<>();
        for (BlockItemNews item : channel.adapter.items) items.add(item.getId());
        assertEquals(List.of("101", "106", "102", "107", "108"), items);
    }
}
