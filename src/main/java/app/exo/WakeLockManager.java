/*
 * Keeps a partial CPU wake lock held only while both the playing and screenOn flags are true.
 * setPlaying creates the lock lazily the first time playing becomes true. Both setters then call
 * updateWakeLock, which acquires or releases the lock to match the flags. Without a PowerManager
 * no lock is made: setPlaying returns early without storing the flag, and updateWakeLock does
 * nothing.
 */
package app.exo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Log;

public final class WakeLockManager {
    public boolean playing;
    public boolean screenOn;
    @Nullable
    public final PowerManager powerManager;
    @Nullable
    public PowerManager.WakeLock wakeLock;

    public WakeLockManager(Context context) {
        this.powerManager = (PowerManager)context.getApplicationContext().getSystemService("power");
    }

    public final void setPlaying(boolean playing) {
        if (playing && this.wakeLock == null) {
            PowerManager powerManager = this.powerManager;
            if (powerManager == null) {
                Log.w("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.");
                return;
            }
            // Level 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU running but not the
            // screen.
            this.wakeLock = powerManager.newWakeLock(1, "ExoPlayer:WakeLockManager");
            // Without reference counting, the repeated acquire calls from each update do not
            // stack, and a single release frees the lock.
            this.wakeLock.setReferenceCounted(false);
        }
        this.playing = playing;
        this.updateWakeLock();
    }

    public final void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
        this.updateWakeLock();
    }

    /**
     * The lock is acquired with no timeout, so it stays held until a later update releases it.
     */
    @SuppressLint(value={"WakelockTimeout"})
    public final void updateWakeLock() {
        PowerManager.WakeLock wakeLock = this.wakeLock;
        if (wakeLock == null) {
            return;
        }
        if (this.playing && this.screenOn) {
            wakeLock.acquire();
            return;
        }
        wakeLock.release();
    }
}
