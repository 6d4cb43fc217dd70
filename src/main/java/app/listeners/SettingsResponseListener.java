/*
 * Ends a settings request for SettingsFragment: success and error are handled the same way, hiding
 * the progress container and showing the settings dialog, and neither the error text nor the
 * response payload is read.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.network.CoreController;

public final class SettingsResponseListener implements CoreController.ParsedResponse {

    public final SettingsFragment fragment;

    @Override
    public void onError(String error) {
        fragment.progressContainer.setVisibility(View.GONE);
        SettingsFragment.showSettingsDialog(fragment);
    }

    @Override
    public void onSuccess(Object response) {
        fragment.progressContainer.setVisibility(View.GONE);
        SettingsFragment.showSettingsDialog(fragment);
    }

    public SettingsResponseListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
