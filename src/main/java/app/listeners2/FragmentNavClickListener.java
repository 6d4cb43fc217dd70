/*
 * Dispatches clicks for the form, billing, sign-in, sign-up and block screens by the kind fixed at
 * construction, casting target to the type that kind expects. Kinds 0 to 4 each have a branch. Any
 * other value goes to the block-fragment branch, which switches the main bottom bar.
 */
package app.listeners2;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.PayBillingFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;

public final class FragmentNavClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public FragmentNavClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                NewContentAdapter.NewContentFormListener newContentFormListener = (NewContentAdapter.NewContentFormListener) this.target;
                // Always reports GPS, whatever row was clicked.
                newContentFormListener.onItemSelected(NewContent.ContentType.GPS);
                return;
            }
            case 1: {
                NewEventAdapter.ContentLabelHolder holder = (NewEventAdapter.ContentLabelHolder) this.target;
                // The type is read from the row's view tag, which must hold a
                // NewContent.ContentType.
                holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
                return;
            }
            case 2:
                ((PayBillingFragment) this.target).listener.onSubscriptionRestore();
                return;
            // The clicked view and the e-mail field must share a parent, because the field is
            // looked up from v.getParent(); the address is read as text at click time.
            case 3:
                // The reset starts with the address typed above the link, on the e-mail page.
                ((SignInWithEmailFragment.SignInWithEmailAdapter) this.target).fragment.listener.forgotEmailPassword(
                        ((TextView) ((View) v.getParent()).findViewById(R.id.sign_in_email)).getText().toString());
                return;
            case 4:
                ((SignUpWithEmailFragment.SignUpWithEmailAdapter) this.target).fragment.searchSheetDialog.show();
                return;
            default: {
                // getActivity must return a MainActivity, or the cast fails; the branch selects
                // bottom bar index 1 with the flag set to true.
                Fragment fragment = (BlockFragment) this.target;
                ((MainActivity) fragment.getActivity()).getBottomBarHandler().setSelectedIndex(1, true);
                return;
            }
        }
    }
}
