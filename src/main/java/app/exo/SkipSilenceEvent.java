/*
 * Carries a skip-silence flag fixed at construction. When the listener set runs the event, the
 * flag is reported through onSkipSilenceEnabledChanged to the listener it is given.
 */
package app.exo;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

public final class SkipSilenceEvent implements ListenerSet.Event {
    public final boolean skipSilence;

    public SkipSilenceEvent(boolean skipSilence) {
        this.skipSilence = skipSilence;
    }

    @Override
    public final void invoke(Object listener) {
        boolean skipSilence = this.skipSilence;
        ((Player.Listener)listener).onSkipSilenceEnabledChanged(skipSilence);
    }
}
