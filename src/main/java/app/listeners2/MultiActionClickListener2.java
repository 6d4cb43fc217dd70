/*
 * Handles clicks for the map, billing, feed, password-reset, privacy and likes screens. The branch
 * is chosen by the kind passed at construction, and target is cast to the type that branch
 * expects. Kinds 0 to 5 have their own branches; any other value opens the liked item at the
 * clicked row. Several branches only forward to another view's click or show a dialog the target
 * already owns.
 */
package app.listeners2;

import android.app.Activity;
import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.outbrain.RecommandationsLauncher;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.premium.ContentBillingViewController;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.fragments.PhoneResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragmentListener;
import it.qualebex.qualebex.ui.likedislike.LikeStatus;
import it.qualebex.qualebex.ui.profile.LikesFragment;

public final class MultiActionClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MultiActionClickListener2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                ((NewContentAdapter.ContentMapHolder) this.target).locationButton.callOnClick();
                return;
            case 1: {
                // resets the chosen location
                NewEventAdapter.ContentMapHolder holder = (NewEventAdapter.ContentMapHolder) this.target;
                // Returns to the empty state: the empty view shows, the selected view hides, the
                // pick button comes back, and both the stored value and the form fields are
                // cleared.
                holder.emptyView.setVisibility(View.VISIBLE);
                holder.selectedView.setVisibility(View.GONE);
                holder.locationButton.setVisibility(View.VISIBLE);
                holder.content.setValue("");
                holder.setFormEdit("", "", null);
                return;
            }
            case 2: {
                Activity activity = ((ContentBillingViewController) this.target).activity;
                // Login runs only when the billing controller sits in a ContentActivity; any other
                // activity ignores the click.
                if (activity instanceof ContentActivity) {
                    ((ContentActivity) activity).login();
                }
                return;
            }
            case 3:
                ((FeedProfileCommentHolder) this.target).commentView.callOnClick();
                return;
            case 4:
                ((PhoneResetPasswordFragment) this.target).searchDialog.show();
                return;
            case 5:
                // Opens the privacy policy with the block fragment's context.
                RecommandationsLauncher.openPrivacyPolicy(((BlockFragmentListener) this.target).fragment.getContext());
                return;
            default: {
                // The row is looked up by getAbsoluteAdapterPosition, so the holder must still be
                // bound to a row when clicked. The item is cast to LikeStatus, and the URL of its
                // like id is opened.
                LikesFragment.LikesAdapter.LikeHolder holder = (LikesFragment.LikesAdapter.LikeHolder) this.target;
                ContentActivity.openUrl(((LikeStatus) holder.adapter.items.get(holder.getAbsoluteAdapterPosition()))
                        .getLike().getId().getUrl(), 10, holder.adapter.fragment.getContext());
                return;
            }
        }
    }
}
