package listeners2;

import android.view.View;

import androidx.fragment.app.Fragment;

import it.qualebex.qualebex.ui.activities.CookiesPrivacyActivity;

/**
 * The settings row of privacy (kind 3, target the settings fragment): opens the privacy screen
 * while the fragment is attached.
 */
public final class SectionActionDispatcher implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public SectionActionDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Fragment fragment = (Fragment) target;
        if (fragment.getContext() != null) {
            CookiesPrivacyActivity.start(fragment.getContext());
        }
    }
}
