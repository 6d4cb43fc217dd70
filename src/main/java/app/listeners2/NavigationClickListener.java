/*
 * Dispatches navigation clicks by an action number fixed at construction, casting the single
 * untyped target to what the chosen branch needs. Branches report a selected content type, open
 * the gallery at a position or an image URL, or open the zone editor. Others start email sign-up
 * or go back from the channel map.
 */
package app.listeners2;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.content.GalleryViewController;
import it.qualebex.qualebex.ui.content.scroll.FeedImageHolder;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.map.ChannelMapViewCtrl;

public final class NavigationClickListener implements View.OnClickListener {

    /**
     * Values 0 to 4 have their own cases; anything else is treated as the channel map back action.
     */
    private final int action;

    private final Object target;

    public NavigationClickListener(
            Object target,
            int action
    ) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0 -> {
                NewContentAdapter.NewContentFormListener listener = (NewContentAdapter.NewContentFormListener) target;
                // The clicked view's tag must hold a NewContent.ContentType, which is passed on as
                // the selection.
                listener.onItemSelected(((NewContent.ContentType) view.getTag()));
            }
            case 1 -> {
                GalleryViewController.GalleryAdapter.GalleryHolder galleryHolder = (GalleryViewController.GalleryAdapter.GalleryHolder) target;
                // The holder's adapter position at click time tells the gallery which image to
                // start on.
                GalleryActivity.start(galleryHolder.owner.host, galleryHolder.getAbsoluteAdapterPosition(), view.getContext());

            }
            case 2 -> {
                FeedImageHolder.ImageItem imageItem = (FeedImageHolder.ImageItem) target;
                GalleryActivity.start(imageItem.url, view.getContext());

            }
            case 3 -> {
                FeedFragment feedFragment = (FeedFragment) target;
                // Two flags are set before EditZoneActivity starts: the fragment's own
                // fromSettings is cleared, while the static setter records true.
                feedFragment.fromSettings = false;
                FeedFragment.setIsFromSettings(true);
                EditZoneActivity.start(view.getContext());

            }
            case 4 -> {
                ((SignUpFragment) target).listener.signUpWithEmail();
            }
            default -> {
                ChannelMapViewCtrl channelMapViewController = (ChannelMapViewCtrl) target;

                // Without an action listener, the back click does nothing.
                if (channelMapViewController.actionListener != null) {
                    channelMapViewController.actionListener.onBack();
                }
            }
        }
    }
}
