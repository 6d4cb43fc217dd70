package app.events2;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.activities.SupportActivity;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;

/**
 * Kind 2: the notification settings' system row opens the system's notification settings of the
 * app. Kind 4: the settings' support row opens the support screen. Kind 5: the sign-up chooser's
 * bottom skip.
 */
public final class SupportClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public SupportClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2: {
                NotificationSettingsActivity activity = (NotificationSettingsActivity) target;
                activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
                break;
            }
            case 4:
                SupportActivity.start(view.getContext());
                break;
            case 5: {
                SignUpFragment fragment = (SignUpFragment) target;
                if (fragment.listener != null) {
                    fragment.listener.onSkipButton();
                }
                break;
            }
        }
    }
}
