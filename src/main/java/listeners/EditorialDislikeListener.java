package listeners;

import android.widget.Toast;

import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.network.CoreController;

/**
 * The reply to the editorial preferences' save: once the channels are hidden the screen is done
 * (its count stored as 3, like an empty save) and closes; an error leaves it open.
 */
public final class EditorialDislikeListener implements CoreController.ParsedResponse<Integer> {
    public final EditorialPrefsActivity activity;

    public EditorialDislikeListener(EditorialPrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Integer hidden) {
        activity.showProgress(false);
        activity.preferences.getEditor().putInt(EditorialPrefsActivity.COUNT, 3).apply();
        activity.finish();
    }

    @Override
    public void onError(String error) {
        activity.showProgress(false);
        Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
    }
}
