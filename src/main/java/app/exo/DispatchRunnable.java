/*
 * Packs one of two deferred ExoPlayer jobs into a Runnable that can be posted to another thread.
 * One job delivers a PlayerMessage through ExoPlayerImplInternal; the other forwards an audio
 * codec exception to an event dispatcher's listener. The constructor stores the target, the
 * payload and the kind, and run casts the target and payload to the types that the kind implies.
 */
package app.exo;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerImplInternal;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;

// Kind 0 delivers a player message; any other kind reports an audio codec error.
public final class DispatchRunnable
implements Runnable {

    public final int kind;
    public final Object target;
    public final Object payload;

    @Override
    public final void run() {
        // The empty default falls out of the switch into the audio path. Case 0 always returns or
        // throws, so it never reaches that path.
        switch (this.kind) {
            case 0: {
                ExoPlayerImplInternal exoPlayerImplInternal = (ExoPlayerImplInternal)this.target;
                PlayerMessage message = (PlayerMessage)this.payload;
                try {
                    exoPlayerImplInternal.deliverMessage(message);
                    return;
                }
                catch (ExoPlaybackException exoPlaybackException) {
                    Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", exoPlaybackException);
                    // run cannot throw a checked exception, so the failure is logged and then
                    // rethrown unchecked, which ends the running thread's task.
                    throw new RuntimeException(exoPlaybackException);
                }
            }
            default:
        }
        AudioRendererEventListener.EventDispatcher eventDispatcher = (AudioRendererEventListener.EventDispatcher)this.target;
        Exception exception = (Exception)this.payload;
        // The dispatcher's listener field receives the error directly, on whatever thread runs
        // this.
        AudioRendererEventListener audioRendererEventListener = Util.castNonNull(eventDispatcher.listener);
        audioRendererEventListener.onAudioCodecError(exception);
    }

    /**
     * The parameter order (target, payload, kind) differs from the field order, which matters to
     * anyone constructing one.
     */
    public DispatchRunnable(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
