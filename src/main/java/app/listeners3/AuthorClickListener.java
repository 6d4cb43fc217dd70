/*
 * Handles a click in one of four ways, chosen by the case index given to the constructor. The
 * listener stores an untyped target and payload and casts them only when the click arrives, so the
 * index must match the types the caller passed. Index 0 forwards a channel taken from a list, 1
 * opens an author's public profile, 2 reports a feed model's data id as a profile click, and any
 * other index handles a click on an events block.
 */
package app.listeners3;

import android.view.View;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.dataHolder.ChannelArticleHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.AuthorViewController;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolder;
import it.qualebex.qualebex.ui.filtered.events.EventsActivity;
import it.qualebex.qualebex.ui.fragments.blocks.EventsFragment;

import java.util.List;

public final class AuthorClickListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    // Selects which click action this listener performs
    public final int caseIndex;

    /**
     * The arguments are stored as given and nothing is checked until onClick casts them.
     */
    public AuthorClickListener(Object obj, Object obj2, int i) {
        this.caseIndex = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                ((ChannelArticleHolder) this.target).listener.onBlockChannelClick((Channel) ((List) this.payload).get(1));
                return;
            case 1:
                AuthorViewController authorViewController = (AuthorViewController) this.target;
                Author author = (Author) this.payload;
                // The author image view only supplies a Context for starting the profile screen.
                PublicProfileActivity.startActivity(authorViewController.authorImage.getContext(), author.getId());
                return;
            case 2:
                ((EditFollowHolder) this.target).listener.onProfileClick(((FeedModel) this.payload).getDataId());
                return;
            default:
                EventsFragment eventsFragment = (EventsFragment) this.target;
                Block block = (Block) this.payload;
                // optString gives an empty string when the block data has no "featured" key, so
                // such blocks fall through to openChannel with the block's action. Only a
                // case-insensitive match of the fixed label opens the events screen with "today".
                if (block.getData().optString("featured").equalsIgnoreCase("EVENTI DEL GIORNO")) {
                    EventsActivity.open(eventsFragment.getContext(), "today");
                    return;
                } else {
                    eventsFragment.openChannel(block.getAction());
                    return;
                }
        }
    }
}
