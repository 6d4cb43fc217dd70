/*
 * Click listener that, by action index, does one of five things with target. It asks an event form
 * listener to send its data, picks an avatar and returns it from SelectAvatarActivity, closes a
 * PayBillingActivity host, opens the cookies privacy screen, or toggles a like. A like toggle
 * updates the UI first and then calls the reactions API. target must have the type the chosen case
 * casts to.
 */
package app.listeners2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.ui.activities.CookiesPrivacyActivity;
import it.qualebex.qualebex.ui.activities.PayBillingActivity;
import it.qualebex.qualebex.ui.activities.SelectAvatarActivity;
import it.qualebex.qualebex.ui.fragments.PayBillingFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.network.uielements.CoreFragment;

import likes.AddReactionCallback;
import likes.RemoveReactionCallback;

/** Click listener that runs one of several actions on {@code target}, chosen by {@code action}. */
public final class MultiActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public MultiActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(final View v) {

        switch (action) {

            case 0: {
                NewEventAdapter.NewEventFormListener listener = (NewEventAdapter.NewEventFormListener) target;
                listener.sendData();
                return;
            }

            case 1: {
                SelectAvatarActivity.AvatarAdapter.AvatarHolder holder =
                        (SelectAvatarActivity.AvatarAdapter.AvatarHolder) target;
                SelectAvatarActivity.AvatarAdapter adapter = holder.this$1;
                int selected = adapter.selectedPosition;
                // A selectedPosition of -1 or less means nothing is chosen yet. Otherwise the old
                // avatar is cleared and its row redrawn before the new one is marked.
                if (selected > -1) {
                    adapter.avatars.get(selected).selected = false;
                    SelectAvatarActivity.AvatarAdapter current = holder.this$1;
                    current.notifyItemChanged(current.selectedPosition);
                }
                // The clicked row's absolute adapter position becomes the selection, and that
                // avatar is flagged and shown as selected.
                holder.this$1.selectedPosition = holder.getAbsoluteAdapterPosition();
                holder.this$1.avatars.get(holder.getAbsoluteAdapterPosition()).selected = true;
                holder.selectedView.setVisibility(View.VISIBLE);
                Intent intent = new Intent();
                // The id and link are read from the activity's avatarAdapter at its
                // selectedPosition. They are returned as AVATAR_ID and AVATAR_LINK with RESULT_OK,
                // and then the activity finishes.
                SelectAvatarActivity.AvatarAdapter idAdapter = holder.this$1.this$0.avatarAdapter;
                intent.putExtra("AVATAR_ID", idAdapter.avatars.get(idAdapter.selectedPosition).getId());
                SelectAvatarActivity.AvatarAdapter linkAdapter = holder.this$1.this$0.avatarAdapter;
                intent.putExtra("AVATAR_LINK", linkAdapter.avatars.get(linkAdapter.selectedPosition).getLink());
                holder.this$1.this$0.setResult(Activity.RESULT_OK, intent);
                holder.this$1.this$0.finish();
                return;
            }

            case 2: {
                Fragment fragment = (PayBillingFragment) target;
                // The host is finished only when it exists and is a PayBillingActivity; any other
                // host, or none, is left alone.
                if (fragment.getActivity() != null && fragment.getActivity() instanceof PayBillingActivity) {
                    fragment.getActivity().finish();
                }
                return;
            }

            case 3: {
                CoreFragment fragment = (SettingsFragment) target;
                CookiesPrivacyActivity.start(fragment.getContext());
                return;
            }

            default: {
                LikeViewCtrl likeView = (LikeViewCtrl) target;
                // The toggle runs when the user manager reports a login or likeView.user is set;
                // otherwise the click does nothing.
                if (likeView.userManager.isLoggedIn() || likeView.user != null) {
                    // isLiked and likesCount are static on LikeViewCtrl, so this state is shared
                    // by every instance rather than held per item.
                    if (!LikeViewCtrl.isLiked) {
                        // The count and view change before the server call. For example, 4 likes
                        // become 5 and isLiked turns true, and then addItemReaction is sent with a
                        // callback holding likeView.
                        LikeViewCtrl.setLikesCount(LikeViewCtrl.likesCount + 1);
                        likeView.showLiked();
                        LikeViewCtrl.isLiked = true;
                        likeView.reactionsApi.addItemReaction(likeView.item.getId(), new AddReactionCallback(likeView));
                    } else {
                        // Mirror of the like path: 5 likes become 4, the view shows unliked, and
                        // removeItemReaction is sent.
                        LikeViewCtrl.setLikesCount(LikeViewCtrl.likesCount - 1);
                        likeView.showUnliked();
                        LikeViewCtrl.isLiked = false;
                        likeView.reactionsApi.removeItemReaction(likeView.item.getId(), new RemoveReactionCallback(likeView));
                    }
                }
                return;
            }
        }
    }
}
