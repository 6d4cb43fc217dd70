/*
 * Routes a click to one of seven navigation actions by kind: sending a discussion form, a content
 * adapter click, re-clicking a profile row, opening follow settings, opening a privacy policy,
 * returning a picked map location, or closing a walkthrough dialog for any kind above 5. Each
 * branch casts target to its own type, so the object must match the kind.
 */
package app.listeners2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.outbrain.RecommandationsLauncher;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.ui.content.ContentAdapter;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.blocks.OBAdvertBlockFragment;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;

public final class NavigationClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NewDiscussionAdapter.NewDiscussionFormListener newDiscussionFormListener = (NewDiscussionAdapter.NewDiscussionFormListener) this.target;
                newDiscussionFormListener.sendData();
                return;
            case 1:
                ContentAdapter contentAdapter = (ContentAdapter) this.target;
                // This is the only branch that checks target for null; a null adapter makes the
                // click do nothing.
                if (contentAdapter != null) {
                    contentAdapter.handleClick();
                    return;
                }
                return;
            case 2:
                FeedProfileHolder feedProfileHolder = (FeedProfileHolder) this.target;
                // Forwards the click to the item view's own click listener, so this view behaves
                // like a tap on the whole row.
                feedProfileHolder.itemView.callOnClick();
                return;
            case 3:

                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                // Without a context, as when the fragment is detached, nothing is started.
                if (settingsFragment.getContext() != null) {
                    EditUserFollowActivity.start(settingsFragment.getContext());

                    return;
                }
                return;
            case 4:
                OBAdvertBlockFragment oBAdvertBlockFragment = (OBAdvertBlockFragment) this.target;
                RecommandationsLauncher.openPrivacyPolicy(oBAdvertBlockFragment.getContext());
                return;
            case 5:
                MapActivity mapActivity = (MapActivity) this.target;
                // Returns the picked address and coordinates to the caller
                Intent intent = new Intent();
                // The caller reads these three extras back after RESULT_OK; addressText supplies
                // the text and selectedLocation the coordinates, so a location must be selected
                // before this click.
                intent.putExtra("activity.loc.picker.address", mapActivity.addressText.getText().toString());
                intent.putExtra("activity.loc.picker.latitude", mapActivity.selectedLocation.latitude);
                intent.putExtra("activity.loc.picker.longitude", mapActivity.selectedLocation.longitude);
                mapActivity.setResult(Activity.RESULT_OK, intent);
                mapActivity.finish();
                return;
            default:
                WalkthroughDialog walkthroughDialog = (WalkthroughDialog) this.target;
                walkthroughDialog.dismiss();
                // The dialog is dismissed first; the static walkthroughEvent callback is then
                // told, if one is set.
                if (WalkthroughDialog.walkthroughEvent != null) {
                    WalkthroughDialog.walkthroughEvent.onDismiss();
                    return;
                }
                return;
        }
    }

    public NavigationClickListener2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
