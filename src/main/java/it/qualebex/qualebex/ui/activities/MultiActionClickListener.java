/*
 * Click handler whose integer action, fixed at construction, selects one of six behaviours and the
 * type the target is cast to. Some actions forward the click to another view. Others open a
 * comment author's profile, start sign-in from settings, open a location picker, or save the
 * editorial dislike preferences and close that screen.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;

import java.util.List;

public final class MultiActionClickListener implements View.OnClickListener {

    public final Object target;
    public final int action;

    public MultiActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Any code other than 0 to 4 falls to the default, which expects an EditorialPrefsActivity
        // target.
        switch (action) {
            case 0: {
                View imageView = (AppCompatImageView) target;
                // The click is forwarded only while the image is visible, so a hidden image does
                // not react.
                if (imageView.getVisibility() == View.VISIBLE) {
                    imageView.callOnClick();
                }
                break;
            }
            case 1: {
                CommentHolder holder = (CommentHolder) target;
                // The comment is read from the item view's tag, so the holder must have been bound
                // with a Comment set as that tag.
                CommentAuthor author = ((Comment) holder.itemView.getTag()).getAuthor();
                // Authors whose id is null or empty are not clickable.
                if (author.getId() != null && !author.getId().isEmpty()) {
                    holder.listener.onProfileClick(author);
                }
                break;
            }
            case 2:
                ((FeedEventHolder)target).whereContainer.callOnClick();
                break;
            case 3: {
                SettingsFragment fragment = (SettingsFragment) target;
                // Sign-in opens only when the settings fragment is hosted by MainActivity; in any
                // other host the click does nothing.
                if (fragment.getActivity() instanceof MainActivity) {
                    ((MainAppLauncher) fragment.getActivity().getApplicationContext()).getAnalytics().trackEvent(1, 4, "");
                    SignActivity.openSign(fragment.getContext(), false, true);
                }
                break;
            }
            case 4:
                ((SignUpProfileFragment) target).onLocationPicker();
                break;
            default: {
                EditorialPrefsActivity prefsActivity = (EditorialPrefsActivity) target;
                // Nothing happens until the dislike adapter exists; preferences are tracked before
                // either branch below.
                if (prefsActivity.dislikeAdapter != null) {
                    prefsActivity.preferencesTracker.trackPreferences(true);
                    // With no dislikes picked, the stored count is set to 3 and the screen closes
                    // without a request; otherwise progress is shown and the picked items are
                    // sent, with EditorialDislikeListener handling the reply.
                    if (prefsActivity.dislikeAdapter.getSelectedDislike().size() == 0) {
                        prefsActivity.preferences.getEditor().putInt("app.editorialprefsscreen.count", 3).apply();
                        prefsActivity.finish();
                    } else {
                        List<Dislike> selectedDislike = prefsActivity.dislikeAdapter.getSelectedDislike();
                        prefsActivity.showProgress(true);
                        prefsActivity.dislikeCtrl.enableDislikePrefs(selectedDislike, new listeners.EditorialDislikeListener(prefsActivity));
                    }
                }
                break;
            }
        }
    }
}
