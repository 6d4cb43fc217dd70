package app.events;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Posted work on target, chosen by kind: kind 2 redraws an adapter's rows (the filter chips after
 * a reset).
 */
public final class SwitchRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public SwitchRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            ((RecyclerView.Adapter<?>) target).notifyDataSetChanged();
        }
    }
}
