/*
 * Runs one deferred action chosen by kind. Kind 0 calls m() on a StyledPlayerControlView target,
 * and any other kind calls showKeyboard(false) on a CommentsFragment target. A target of the wrong
 * type fails the cast with ClassCastException.
 */
package app.events2;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

import it.qualebex.qualebex.ui.content.comments.CommentsFragment;

public final class DelayedActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public final void run() {
        switch (kind) {
            case 0:
                ((StyledPlayerControlView) target).m(); break;
            default:
                ((CommentsFragment) target).showKeyboard(false); break;
        }
    }

}
