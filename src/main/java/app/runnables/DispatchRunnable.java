package app.runnables;

import app.listeners.ProfileImageUploadObserver;

import net.gotev.uploadservice.data.UploadInfo;

/**
 * Runs one deferred action chosen by kind, on the thread it is handed to. target and payload must
 * have the types that the chosen case casts them to.
 */
public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object payload;

    @Override
    public void run() {
        switch (kind) {
            case 4:
                // A profile picture's upload: its progress (payload) fills the profile's bar.
                ProfileImageUploadObserver observer = (ProfileImageUploadObserver) target;
                observer.fragment.progressBar.setProgress(((UploadInfo) payload).getProgressPercent());
                return;
            default:
        }
    }

    /**
     * The argument order is target, payload, kind, which differs from the field order.
     */
    public DispatchRunnable(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
