/*
 * Click listener whose action index chooses what a click does with target. The actions are: replay
 * a form button's click, pass a form item's type tag to its listener, log the feed wizard's scope
 * and close it, start a comment reply, or skip email sign-up. target must have the type the chosen
 * case casts to, or the click throws ClassCastException.
 */
package app.listeners2;

import android.view.View;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;

/** Click listener that runs one of several actions on {@code target}, chosen by {@code action}. */
public final class ContentClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ContentClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {

        switch (action) {

            case 0:
                ((NewContentAdapter.ContentFormHolder) target).formButton.callOnClick();
                return;

            case 1: {
                NewEventAdapter.ContentFormHolder formHolder = (NewEventAdapter.ContentFormHolder) target;
                // The item view's tag must hold a NewContent.ContentType, or the cast fails.
                formHolder.listener.onItemSelected((NewContent.ContentType) formHolder.itemView.getTag());
                return;
            }

            case 2: {
                FeedWizardActivity activity = (FeedWizardActivity) target;
                QualeBexWebAnalytics analytics = ((MainAppLauncher) activity.getApplicationContext()).getAnalytics();
                int scope = activity.scope;
                analytics.trackEvent(15, 50,
                        scope != 0 ? scope != 1 ? scope != 2 ? "" : "zones" : "national" : "local");
                activity.finish();
                return;
            }

            case 3: {
                CommentsFragment fragment = (CommentsFragment) target;
                fragment.onReplyClick(null);
                return;
            }

            // Every action outside 0 to 3 lands here, so target must then be a
            // SignUpWithEmailFragment.
            default:
                ((SignUpWithEmailFragment) target).signEventListener.onSkipButton();
                return;
        }
    }
}
