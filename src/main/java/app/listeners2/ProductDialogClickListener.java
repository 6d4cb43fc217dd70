/*
 * Dispatches clicks for the product form, changelog, toolbar, gallery, discussion-upload,
 * settings, profile-avatar, map and walkthrough screens. The branch is chosen by the kind fixed at
 * construction, and target is cast to the type that branch expects. Kinds 0 to 7 each have a
 * branch; every other value dismisses the walkthrough dialog. Several branches only close a screen
 * or go back. The rest open an activity, change a selection, or build a dialog whose choices go to
 * AvatarSourceClickListener.
 */
package app.listeners2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.ui.activities.ChangelogActivity;
import it.qualebex.qualebex.ui.activities.EditFollowActivity;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.content.ToolbarViewController;
import it.qualebex.qualebex.ui.content.scroll.ImageHolder;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.ui.settings.UserDislikesActivity;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.FilePicker;

import app.listeners.AvatarSourceClickListener;

public final class ProductDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ProductDialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                NewProductAdapter.NewProductFormListener listener = (NewProductAdapter.NewProductFormListener) this.target;
                // Sends the product form's data through its listener.
                listener.sendData();
                return;
            }
            case 1: {
                Activity activity = (ChangelogActivity) this.target;
                // Closes the changelog screen.
                activity.finish();
                return;
            }
            case 2:
                ((ToolbarViewController) this.target).activity.onBackPressed();
                return;
            case 3: {
                ImageHolder.ImageItem item = (ImageHolder.ImageItem) this.target;
                // Opens the gallery for this item's image, using the clicked view's context.
                GalleryActivity.start(item.image, v.getContext());
                return;
            }
            case 4: {
                // selects the second option row only
                NewDiscussionUploadFragment fragment = (NewDiscussionUploadFragment) this.target;
                // Index 1 marks the second option as chosen. Both rows are cleared before the
                // second is checked, so exactly one radio ends up on, whichever was on before.
                fragment.selectedOption.set(1);
                UserRowView row = fragment.secondOptionRow;
                fragment.firstOptionRow.setRadioChecked(false);
                fragment.secondOptionRow.setRadioChecked(false);
                row.setRadioChecked(true);
                return;
            }
            case 5: {
                SettingsFragment fragment = (SettingsFragment) this.target;
                // Without a context nothing runs: no tracking and no navigation.
                if (fragment.getContext() != null) {
                    ((MainAppLauncher) fragment.getContext().getApplicationContext()).getAnalytics()
                            .trackScreen("Content Manager");
                    boolean loggedIn = fragment.session.isLoggedIn();
                    Context context = fragment.getContext();
                    // Logged-in users go to the follow editor, and the feed is flagged as reached
                    // from settings; everyone else sees the dislikes screen.
                    if (loggedIn) {
                        EditFollowActivity.start(context);
                        FeedFragment.setIsFromSettings(true);
                    } else {
                        UserDislikesActivity.open(context);
                    }
                }
                return;
            }
            case 6: {
                UserProfileFragment fragment = (UserProfileFragment) this.target;
                // The picker is created once and reused on later clicks; getActivity must return a
                // ProfileActivity for the cast.
                if (fragment.filePicker == null) {
                    fragment.filePicker = new FilePicker((ProfileActivity) fragment.getActivity(), fragment);
                }
                // The array order sets the index AvatarSourceClickListener receives: 0 is choose
                // avatar, 1 take photo, 2 choose from library, 3 cancel.
                CharSequence[] items = {fragment.getString(R.string.choose_avatar), fragment.getString(R.string.take_photo),
                        fragment.getString(R.string.choose_photo_from_lib), fragment.getString(R.string.cancel)};
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                builder.setTitle(R.string.content_add_new_media);
                builder.setItems(items, new AvatarSourceClickListener(fragment));
                builder.show();
                return;
            }
            case 7: {
                MapActivity activity = (MapActivity) this.target;
                // Goes back from the map activity.
                activity.onBackPressed();
                return;
            }
            default: {
                DialogFragment dialog = (WalkthroughDialog) this.target;
                // The dialog is dismissed first. The static walkthroughEvent is notified only when
                // one is set.
                dialog.dismiss();
                WalkthroughDialog.WalkthroughDialogEvent event = WalkthroughDialog.walkthroughEvent;
                if (event != null) {
                    event.onDismiss();
                }
                return;
            }
        }
    }
}
