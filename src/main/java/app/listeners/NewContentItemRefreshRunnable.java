/*
 * Runnable that tells the upload fragment's content adapter that the item at a fixed position
 * changed. The position is captured at construction, so it must still be valid when run executes.
 */
package app.listeners;

import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;

public final class NewContentItemRefreshRunnable implements Runnable {

    public final NewContentUploadFragment fragment;
    public final int position;

    public NewContentItemRefreshRunnable(NewContentUploadFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.getNewContentAdapter().notifyItemChanged(position);
    }
}
