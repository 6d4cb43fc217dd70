/*
 * Fills an events block with up to three event cards from the block's news items: a head card
 * followed by two more. bind sets the toolbar title and action, puts the block's "subtitle" in the
 * header and makes the arrow and subtitle clickable. Then, for each item, it loads the image, sets
 * the title and tag text and binds the card's click. eventIndex walks the card ids in step with
 * the loop and is reset to zero afterwards, so each bind starts again at the head card.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;

import app.listeners2.ContentHolderClickListener;

import app.listeners3.AuthorClickListener;

public class EventsFragment extends BlockFragment {

    public static final int DEFAULT_VALUE = 0;

    public ArrayList<BlockItemNews> newsItems = new ArrayList<>();
    /**
     * Array order decides placement: the first news item goes into head_event, then event_one,
     * then event_two.
     */
    public int[] eventViewIds = {R.id.head_event, R.id.event_one, R.id.event_two};
    public int eventIndex;

    public EventsFragment() {
        eventIndex = DEFAULT_VALUE;
    }

    @Override
    public void bind(Block block) throws JSONException {

        newsItems = block.getNewsItems();
        toolbar.setTitle(block.getTitle(), CNToolbar.GRAVITY_LEFT);
        setAction(block.getAction(), false);

        if (getView() != null) {
            View rootView = getView();

            try {
                ((TextView) rootView.findViewById(R.id.events_block_subtitle)).setText(block.getData().getString("subtitle"));
            } catch (JSONException e) {
                // A missing subtitle is only logged, and the rest of the block still binds.
                Log.d("EventsFragment", String.format("Failed to set subtitle text %s", e.getLocalizedMessage()));
            }

            ImageView actionArrow = rootView.findViewById(R.id.action_arrow);
            actionArrow.setOnClickListener(new AuthorClickListener(this, block, 3));

            TextView actionSubtitle = rootView.findViewById(R.id.events_block_subtitle);
            actionSubtitle.setOnClickListener(new ContentHolderClickListener(actionArrow, 4));

            // The loop stops at the smaller of three and the item count; for example, 2 items fill
            // head_event and event_one and leave event_two untouched, while 5 items fill all three
            // cards.
            for (int i = 0; i < eventViewIds.length && i < newsItems.size(); i++) {
                BlockItemNews eventsNews = newsItems.get(i);

                if (eventsNews.getImage() != null) {
                    ImageLoader.load(eventsNews.getImage(), (ImageView) rootView.findViewById(eventViewIds[eventIndex]).findViewById(R.id.event_header_image));
                }

                ((QualeBexTextView) rootView.findViewById(eventViewIds[eventIndex]).findViewById(R.id.event_title)).setText(eventsNews.getTitle());

                String eventType;
                // The head card's tag is the block's "featured" string, which throws JSONException
                // if the key is absent. Other cards use the item's "type", which is empty when
                // absent, and cards whose item has no data show "Evento".
                if (block.getData() != null && eventIndex == 0) {
                    eventType = block.getData().getString("featured");
                } else if (eventsNews.getData() != null) {
                    eventType = eventsNews.getData().optString("type");
                } else {
                    eventType = "Evento";
                }

                bindClick(rootView.findViewById(eventViewIds[eventIndex]), eventsNews);

                ((QualeBexTextView) rootView.findViewById(eventViewIds[eventIndex]).findViewById(R.id.event_tag_tv)).setText(eventType);

                // Inside the loop eventIndex never reaches the array length, so this always
                // increments and keeps eventIndex equal to i.
                if (eventIndex < eventViewIds.length) {
                    eventIndex++;
                }
            }
            eventIndex = 0;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_events;
    }
}
