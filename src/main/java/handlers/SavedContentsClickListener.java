package handlers;

import android.view.View;

import it.qualebex.qualebex.ui.profile.SavedContentsActivity;

/**
 * The settings row of the saved contents (kind 4, target the settings fragment): opens the list of
 * the contents the user saved.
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
        SavedContentsActivity.start(view.getContext());
    }
}
