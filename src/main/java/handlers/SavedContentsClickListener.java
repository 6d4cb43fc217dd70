package handlers;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.SettingsFragment;

/**
 * The settings row of the user's own contents (kind 4, target the settings fragment): opens the
 * signed-in user's profile, with their articles, comments, badges and likes.
 */
public final class SavedContentsClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public SavedContentsClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ((SettingsFragment) target).openProfile();
    }
}
