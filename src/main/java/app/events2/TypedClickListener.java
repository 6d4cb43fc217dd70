/*
 * Dispatches a tap to one of seven actions picked by kind, casting the shared target to what that
 * kind needs. The actions send form data, skip onboarding, open an activity or a gallery, count
 * support taps, check sign state and restore a purchase. Only kind 6 reads the tapped view, and
 * only for its Context.
 */
package app.events2;

import android.view.View;

import androidx.fragment.app.Fragment;


import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.OnBoardingAdapter;
import it.qualebex.qualebex.ui.activities.EditFollowActivity;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.SupportActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.qualebex.ui.fragments.PayBillingFragment;
import it.qualebex.qualebex.ui.listener.PaySubscriptionEventListener;

public final class TypedClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public TypedClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kinds 1 to 6 each expect their own target type (kind 0 was a video player's, a library the app does not use). Any other kind falls to the default branch
     * and needs a PayBillingFragment.
     */
    @Override public final void onClick(View view) {
        switch (kind) {
            case 1:
                ((NewContentAdapter.NewContentFormListener) target).sendData(); break;
            case 2:
                ((OnBoardingAdapter) target).eventListener.onSkipButton(); break;
            case 3:
                // The EditZoneActivity target is the context from which EditFollowActivity is
                // started.
                EditFollowActivity.start((EditZoneActivity) target); break;
            case 4: {
                // Repeated taps reveal the density view
                SupportActivity activity = (SupportActivity) target;
                int count = activity.tapCount;
                // tapCount goes 0, 1, 2, 3 on the first three taps. The fourth tap finds 3, shows
                // the view and resets the count to 0, so each later group of four taps repeats
                // this. Nothing here hides the view again.
                if (count == 3) {
                    activity.findViewById(R.id.main_density).setVisibility(View.VISIBLE);
                    activity.tapCount = 0;
                } else {
                    count++;
                    activity.tapCount = count;
                }
                break;
            }
            case 5: {
                Fragment fragment = (CommentsFragment) target;
                // Only when the hosting activity is a ContentActivity is isSign() called, and its
                // result is not used. Otherwise, or when the fragment is detached, the tap does
                // nothing.
                if (fragment.getActivity() instanceof ContentActivity) {
                    ((ContentActivity) fragment.getActivity()).isSign();
                }
                break;
            }
            case 6:
                // The gallery starts from the clicked view's context with the image of the
                // ContentDetails target.
                GalleryActivity.start(((ContentDetails) target).getImage(), view.getContext()); break;
            default: {
                PaySubscriptionEventListener listener = ((PayBillingFragment) target).listener;
                // Without a listener the tap is ignored.
                if (listener != null) {
                    listener.onSignAndRestore();
                }
                break;
            }
        }
    }

}
