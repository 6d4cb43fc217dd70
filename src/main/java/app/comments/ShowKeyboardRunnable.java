/*
 * Calls showKeyboard(false) on the fragment when run, so the call can be deferred by scheduling
 * this Runnable.
 */
package app.comments;

import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;

public final class ShowKeyboardRunnable implements Runnable {
    public final ScrollContentAndCommentsFragment fragment;

    public ShowKeyboardRunnable(ScrollContentAndCommentsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.showKeyboard(false);
    }
}
