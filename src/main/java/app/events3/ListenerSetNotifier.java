/*
 * Runnable that, when run, delivers one stored event to each entry of a shared listener set,
 * optionally recording flags on the entry first.
 */
package app.events3;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerSetNotifier implements Runnable {
    /**
     * Raw-typed here; run casts its elements to ListenerSet.a_2. Being copy-on-write, the loop
     * walks a snapshot, so entries added or removed during delivery do not break it.
     */
    public final CopyOnWriteArraySet listeners;

    public final int flags;

    public final ListenerSet.Event event;

    public ListenerSetNotifier(
            CopyOnWriteArraySet listeners,
            int flags,
            ListenerSet.Event event) {
        this.listeners = listeners;
        this.flags = flags;
        this.event = event;
    }

    @Override
    public void run() {
        // Deliver the event to every listener that has not been released.
        for (ListenerSet.a_2 holder : (CopyOnWriteArraySet<ListenerSet.a_2>) listeners) {
            if (!holder.d) {
                if (flags != C.INDEX_UNSET) {
                    holder.b.add(flags);
                }
                holder.c = true;
                event.invoke(holder.a);
            }
        }
    }
}
