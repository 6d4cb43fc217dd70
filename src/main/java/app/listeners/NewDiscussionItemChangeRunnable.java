/*
 * Runnable that tells the discussion upload fragment's adapter that the item at a fixed position
 * changed. The position is captured at construction and must still exist when run executes.
 */
package app.listeners;

import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;

public final class NewDiscussionItemChangeRunnable implements Runnable {

    public final NewDiscussionUploadFragment fragment;
    public final int position;

    public NewDiscussionItemChangeRunnable(NewDiscussionUploadFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.getNewDiscussionAdapter().notifyItemChanged(position);
    }
}
