/*
 * Each get call returns whatever the wrapped ExoPlayerImplInternal holds in its field z at that
 * moment, not a value captured at construction.
 */
package app.exo;

import com.google.android.exoplayer2.ExoPlayerImplInternal;
import com.google.common.base.Supplier;

public final class PlaybackStateSupplier implements Supplier {
    public final ExoPlayerImplInternal playerInternal;

    public PlaybackStateSupplier(ExoPlayerImplInternal exoPlayerImplInternal) {
        this.playerInternal = exoPlayerImplInternal;
    }

    @Override
    public final Object get() {
        return this.playerInternal.z;
    }
}
