/*
 * Dispatches clicks for the content and event maps, related articles, feed comments, password
 * creation, phone reset, sign-in and likes screens. The branch is picked by the kind given at
 * construction, and target is cast to that branch's type. Kinds 0 to 6 each have a branch; any
 * other value opens the likes bottom sheet for the clicked row. Both phone branches build a
 * numeric prefix from the prefix view's text before calling their listener.
 */
package app.listeners2;

import android.view.View;

import app.related.RelatedArticlesAdapter;

import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.fragments.CreatePasswordFragment;
import it.qualebex.qualebex.ui.fragments.PhoneResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.qualebex.ui.likedislike.LikeStatus;
import it.qualebex.qualebex.ui.profile.LikesFragment;

public final class ProfileActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ProfileActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                NewContentAdapter.ContentMapHolder holder = (NewContentAdapter.ContentMapHolder) this.target;
                // Typing is turned off first, then the content type from the row's tag is
                // reported.
                holder.locationInput.setInputType(0);
                holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
                return;
            }
            case 1:
                ((NewEventAdapter.ContentMapHolder) this.target).locationButton.callOnClick();
                return;
            case 2: {
                RelatedArticlesAdapter.ArticleViewHolder holder = (RelatedArticlesAdapter.ArticleViewHolder) this.target;
                // The article is taken from the adapter at the holder's absolute position, so the
                // holder must be bound, and it is opened with the row's context.
                ContentActivity.open(holder.adapter.items.get(holder.getAbsoluteAdapterPosition()), 8,
                        holder.itemView.getContext());
                return;
            }
            case 3:
                ((FeedProfileCommentHolder) this.target).commentView.callOnClick();
                return;
            case 4: {
                CreatePasswordFragment fragment = (CreatePasswordFragment) this.target;
                String password = fragment.password;
                // With no password set, no password is sent.
                if (password != null) {
                    fragment.listener.onPasswordCreated(fragment.login, fragment.code, password);
                }
                return;
            }
            case 5: {
                PhoneResetPasswordFragment fragment = (PhoneResetPasswordFragment) this.target;
                String phoneNumber = fragment.phoneNumber;
                // A null or empty number sends nothing. The prefix cleanup keeps only digits and
                // dots, so "+44" gives "44", which is passed apart from the number.
                if (phoneNumber != null && !phoneNumber.isEmpty()) {
                    // prefix digits followed by the phone number
                    fragment.listener.onPhoneResetPassword(
                            fragment.prefixView.getText().toString().replaceAll("[^0-9.]", ""), fragment.phoneNumber);
                }
                return;
            }
            case 6: {
                SignInWithEmailFragment fragment = ((SignInWithEmailFragment.SignInWithEmailAdapter) this.target).fragment;
                // Only null is checked here, so an empty number still signs in. Prefix and number
                // are joined into one string; for example, "44" and "7000" give "447000".
                if (fragment.phoneNumber != null) {
                    fragment.listener.signInWithPassword(
                            fragment.prefixView.getText().toString().replaceAll("[^0-9.]", "") + fragment.phoneNumber);
                }
                return;
            }
            default: {
                LikesFragment.LikesAdapter.LikeHolder holder = (LikesFragment.LikesAdapter.LikeHolder) this.target;
                LikesFragment.LikesAdapter adapter = holder.adapter;
                // The chosen like is stored on the fragment before the sheet opens; with no sheet
                // set, only the selection changes.
                adapter.fragment.selectedLike = (LikeStatus) adapter.items.get(holder.getAbsoluteAdapterPosition());
                BottomFeedSheetDialog dialog = holder.adapter.fragment.bottomSheetDialog;
                if (dialog != null) {
                    dialog.onOpenDialog();
                }
                return;
            }
        }
    }
}
