/*
 * Routes clicks from several screens through one listener. It picks a branch by the action number
 * fixed at construction and casts the untyped holder and data to what that branch needs. Branches
 * focus a description field and ask for the keyboard, open the events channel, or forward a user
 * id to a profile callback. The last branch closes a dialog and refreshes the upload form's label
 * row.
 */
package app.listeners2;

import android.app.AlertDialog;
import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;

import java.util.List;

public final class MultiActionClickListener3 implements View.OnClickListener {

    /**
     * Values 0 to 2 have their own cases; any other value runs the dialog-dismiss branch.
     */
    private final int action;

    private final Object holder;

    private final Object data;

    public MultiActionClickListener3(
            Object holder,
            Object data,
            int action
    ) {

        this.action = action;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0 -> {
                NewProductAdapter.ContentDescHolder descHolder = (NewProductAdapter.ContentDescHolder) holder;
                NewProductAdapter.NewProductFormListener listener1 = (NewProductAdapter.NewProductFormListener) data;
                // Focus is requested before the keyboard callback, so the shown keyboard types
                // into this edit text.
                descHolder.editText.requestFocus();
                listener1.onShowKeyboard();

            }
            case 1 -> {
                ChannelEventHolder holder = (ChannelEventHolder) this.holder;
                List<Channel> channels1 = (List<Channel>) data;
                holder.listener.onChannelClick(ChannelsAdapter.getChannel(channels1, Channel.ChannelTypes.EVENTS_CHANNEL));

            }
            case 2 -> {

                // Here holder is a UserDislikeHandler, and the profile callback is reached through
                // the holder it wraps.
                EditUserDislikeHolder.UserDislikeHandler handler = (EditUserDislikeHolder.UserDislikeHandler) holder;
                User user = (User) data;
                handler.holder.followClickListener.onProfileClick(user.getId());
            }
            default -> {
                NewDiscussionUploadFragment fragment = (NewDiscussionUploadFragment) holder;
                AlertDialog alertDialog1 = (AlertDialog) data;

                // The dialog is dismissed first, so it closes even when the label update below
                // fails.
                alertDialog1.dismiss();
                try {
                    // The label row is found through the view tagged POP_UP inside the fragment's
                    // recycler view. Any exception here, including a failed cast, is swallowed, so
                    // the click still completes after the dismiss.
                    final NewDiscussionAdapter.ContentLabelHolder holder = (NewDiscussionAdapter.ContentLabelHolder) fragment.recyclerView.findContainingViewHolder(fragment.recyclerView.findViewWithTag(NewContent.ContentType.POP_UP));
                    if (holder != null) {
                        // editMode 0 and 1 pick the text for the first and second edit zone. Any
                        // other value leaves the label as it was but still rechecks the confirm
                        // button.
                        switch (fragment.editMode.get()) {
                            case 0:
                                holder.setFormEdit(fragment.getString(R.string.upload_edit_zone_1));
                                break;
                            case 1:
                                holder.setFormEdit(fragment.getString(R.string.upload_edit_zone_2));
                                break;
                        }
                        // After the label may have changed, the fragment re-evaluates whether its
                        // confirm button should be enabled.
                        fragment.checkEnableConfirmBtn();
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }
}
