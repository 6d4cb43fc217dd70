/*
 * Handles assorted clicks by switching on an action number set at construction and casting one
 * untyped target to the type that branch needs. Branches report a chosen content type, focus a
 * message field and show the keyboard, or track a screen view and open profile editing. The last
 * branch builds a dossier channel and opens it in the premium news fragment.
 */
package app.listeners2;

import android.view.View;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.core.models.ApiURL;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.blocks.PremiumNewsDoubleFragment;

public final class SwitchClickListener implements View.OnClickListener {

    /**
     * Values 0 to 2 have their own cases; any other value builds and opens the dossier channel.
     */
    private final int action;
    private final Object target;

    public SwitchClickListener(
            Object target,
            int action
    ) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            // The clicked view's tag must be a NewContent.ContentType.
            case 0 -> {
                ((NewProductAdapter.NewProductFormListener) target).onItemSelected((NewContent.ContentType) view.getTag());

            }
            case 1 -> {
                ContactUserActivity contactUserActivity = (ContactUserActivity) target;
                // Focus goes to the message input first, so the keyboard shown next types into it.
                contactUserActivity.messageInput.requestFocus();
                contactUserActivity.keyboardUtil.showKeyboard();

            }
            case 2 -> {

                SettingsFragment settingsFragment = (SettingsFragment) target;
                // A fragment with no context skips both the analytics call and the profile editor,
                // so the click does nothing.
                if (settingsFragment.getContext() != null) {
                    ((MainAppLauncher) settingsFragment.getContext().getApplicationContext()).getAnalytics().trackScreen("Content Manager");
                    ProfileActivity.editProfile(settingsFragment.getContext());
                }

            }
            default -> {
                PremiumNewsDoubleFragment premiumNewsDoubleFragment = (PremiumNewsDoubleFragment) target;

                // A new channel is built on each click from a base URL, a type and the fragment's
                // context. The setters below then set its type again, its content list URL with a
                // "model" parameter, its name and its title before it is opened.
                Channel dossier = new Channel(
                        "https://www.localnews.example/~shared/do/api/mobile-app/",
                        Channel.ChannelTypes.NORMAL_CHANNEL,
                        premiumNewsDoubleFragment.getContext()
                );
                dossier.setChannelType(Channel.ChannelTypes.NORMAL_CHANNEL);
                dossier.setContentUrl(new ApiURL("https://www.localnews.example/~shared/do/api/mobile-app/item/list/", new ApiURL.Parameter("model", "approfondimento")));
                dossier.setName("dossier");
                dossier.setTitle("Dossier");

                premiumNewsDoubleFragment.openChannel(dossier);
            }
        }
    }
}
