/*
 * Click handler that picks one of six actions from the integer code fixed at construction and
 * casts its single target to the type that action needs. The actions open the follow editor, open
 * a FAQ web page with ACTION_VIEW, send the typed comment, close a bottom sheet item, flip a
 * filter radio button, or report a close to the payment listener.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;

import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetCloseHolder;
import it.qualebex.qualebex.ui.filtered.holder.FilterRadioHolder;
import it.qualebex.qualebex.ui.fragments.PayBillingFragment;
import it.qualebex.qualebex.ui.listener.PaySubscriptionEventListener;

public final class DispatchClickListener implements View.OnClickListener {

    public final Object target;
    public final int action;

    public DispatchClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Codes 0 to 4 have their own case; any other code falls to the default, which expects a
        // PayBillingFragment target.
        switch (action) {
            case 0:
                EditUserFollowActivity.start((EditZoneActivity) target);
                break;
            case 1: {
                SupportActivity supportActivity = (SupportActivity) target;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.portal.example/faq/"));
                supportActivity.startActivity(intent);
                break;
            }
            case 2: {
                CommentsFragment fragment = (CommentsFragment) target;
                // The text is read when the button is tapped, so whatever the field holds at that
                // moment is sent.
                fragment.sendComment(fragment.commentInput.getText().toString());
                break;
            }
            case 3:
                ((BottomSheetCloseHolder)target).closeListener.onItemClose();
                break;
            case 4: {
                CompoundButton radioButton = ((FilterRadioHolder)target).radioButton;
                // The check state is inverted, so tapping a checked row unchecks it, unlike a
                // plain radio button, which stays checked.
                radioButton.setChecked(!radioButton.isChecked());
                break;
            }
            default: {
                PaySubscriptionEventListener eventListener = ((PayBillingFragment)target).listener;
                // The listener may be unset; in that case the click does nothing.
                if (eventListener != null) {
                    eventListener.onClose();
                }
                break;
            }
        }
    }
}
