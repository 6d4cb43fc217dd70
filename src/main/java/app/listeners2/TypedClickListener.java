/*
 * Routes a click to one of three actions, chosen by the code given when the listener is built.
 * Code 0 tells the discussion form which content type the clicked view carries in its tag. Code 1
 * opens the content for the film row that was clicked, and any other code opens the contact screen
 * from settings.
 */
package app.listeners2;

import android.view.View;

import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.filtered.films.FilmsAdapter;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.settings.ContactUsActivity;
import it.qualebex.network.uielements.CoreFragment;

public final class TypedClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public TypedClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        if (action == 0) {
            NewDiscussionAdapter.NewDiscussionFormListener newDiscussionFormListener = (NewDiscussionAdapter.NewDiscussionFormListener) this.target;
            int mediaViewType = NewDiscussionAdapter.ContentMediaHolder.VIEW_TYPE;
            // The clicked view must carry a ContentType tag, so the same listener can serve
            // several option views; any other tag makes the cast throw.
            newDiscussionFormListener.onItemSelected((NewContent.ContentType) view.getTag());
        } else if (action != 1) {
            CoreFragment coreFragment = (SettingsFragment) this.target;
            int signOutActionResult = SettingsFragment.SIGN_OUT_ACTION_RESULT;
            // A detached fragment returns a null context, and in that case the click opens
            // nothing.
            if (coreFragment.getContext() != null) {
                ContactUsActivity.start(coreFragment.getContext());
            }
        } else {
            FilmsAdapter.FilmHolder filmHolder = (FilmsAdapter.FilmHolder) this.target;
            // The position is read at click time, so the item opened matches the row's current
            // place in the list, not its place when it was bound.
            ContentActivity.open((ContentDetails) filmHolder.outer.items.get(filmHolder.getAbsoluteAdapterPosition()), 1, view.getContext());
        }
    }
}
