/*
 * Switches the settings screen between the loaded avatar and a text placeholder. On success the
 * image is shown and the placeholder hidden. On failure the placeholder is filled from the session
 * user's display name and the image is hidden.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public final class SettingsAvatarLoadListener implements ImageLoader.ImageLoadListener {

    public final SettingsFragment fragment;

    public SettingsAvatarLoadListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onSuccess() {
        fragment.avatarImage.setVisibility(View.VISIBLE);
        fragment.placeholderNameText.setVisibility(View.GONE);
    }

    @Override public void onError() {
        // This relies on session.getUser() being non-null whenever an avatar load fails.
        final String authorInitial = UserUtils.getAuthorPlaceholder(fragment.session.getUser().getDisplayName());
        fragment.placeholderNameText.setText(authorInitial);
        fragment.placeholderNameText.setVisibility(View.VISIBLE);
        fragment.avatarImage.setVisibility(View.GONE);
    }
}
