/*
 * Runs one of four unrelated jobs on a stored target object, chosen by an integer kind fixed at
 * construction. Kind 0 starts a critical section for a WorkInitializer. Kind 1 redistributes child
 * views between two containers of an exoplayer2 ui b instance. Kind 2 applies the notification
 * delegation setting from manifest meta-data through FirebaseMessaging, and any other kind
 * refreshes a FiltersTypeAdapter. Each branch casts the target without checking, so it must be the
 * type its kind expects.
 */
package app.background;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.view.View;

import app.support.NotificationDelegation;
import app.transport.WorkInitializerSection;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.firebase.messaging.FirebaseMessaging;

import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;

import java.util.ArrayList;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run: 0, 1 and 2 are named cases, and every other value, such as 3 or
     * -1, reaches the default branch.
     */
    public final int kind;
    public final Object target;

    public TaskRunnable (Object target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // Starts true, so delegation stays enabled unless the manifest meta-data sets the key to
        // false.
        boolean delegationEnabled = true;
        switch (kind) {
            default: {
                ((FiltersTypeAdapter)this.target).notifyDataSetChanged();
                return;
            }
            case 2: {
                // apply the notification delegation setting from the manifest meta-data once
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging)this.target;
                // The Context held in d is used as a fallback when it has no application context.
                Context context = firebaseMessaging.d;
                Context appContext = context.getApplicationContext();
                if (appContext == null) {
                    appContext = context;
                }
                // Returns early once the preferences flag is set, so the manifest value is applied
                // only while the flag is absent; this branch itself never writes the flag.
                if (appContext.getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("proxy_notification_initialized", false)) return;
                androidx.window.layout.e_2 instance = androidx.window.layout.e_2.c;
                try {
                    Context packageContext = context.getApplicationContext();
                    PackageManager packageManager = packageContext.getPackageManager();
                    if (packageManager != null) {
                        // Without GET_META_DATA, metaData is null and
                        // the default of true is kept.
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageContext.getPackageName(), PackageManager.GET_META_DATA);
                        if (applicationInfo != null) {
                            BaseBundle metaData = applicationInfo.metaData;
                            // Only an explicit key changes the default; a meta-data bundle without
                            // it leaves delegationEnabled true.
                            if (metaData != null && metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                            }
                        }
                    }
                }
                catch (PackageManager.NameNotFoundException nameNotFoundException) {
                    // keep the default when the package can't be found
                }
                // Runs even when the package lookup threw, using whatever value delegationEnabled
                // held at that point.
                NotificationDelegation.setEnabled(instance, context, delegationEnabled);
                return;
            }
            case 1: {
                // move child views between the two rows so they fit the available width
                com.google.android.exoplayer2.ui.b b = (com.google.android.exoplayer2.ui.b)this.target;
                // Does nothing unless both f and g are set.
                if (b.f != null && b.g != null) {
                    // Room inside a's horizontal padding; a width of 400 with 20 padding on each
                    // side gives 360.
                    int availableWidth = b.a.getWidth() - b.a.getPaddingLeft() - b.a.getPaddingRight();
                    // Moves every child of g except its last back into f. Taking index count-2 and
                    // inserting at f's position 0 each time keeps their order, so g holding A, B,
                    // C, X ends with A, B, C ahead of f's existing children and only X left in g.
                    while (b.g.getChildCount() > 1) {
                        int moveIndex = b.g.getChildCount() - 2;
                        View view = b.g.getChildAt(moveIndex);
                        b.g.removeViewAt(moveIndex);
                        b.f.addView(view, 0);
                    }
                    // k is hidden first, so the total below is computed without it.
                    View overflowView = b.k;
                    if (overflowView != null) {
                        overflowView.setVisibility(View.GONE);
                    }
                    // The total starts from e of i and adds e of each counted child of f.
                    int totalWidth = com.google.android.exoplayer2.ui.b.e(b.i);
                    // childLimit leaves f's last child out of the total and out of the views that
                    // may be moved.
                    int childLimit = b.f.getChildCount() - 1;
                    for (int index = 0; index < childLimit; index++) {
                        totalWidth += com.google.android.exoplayer2.ui.b.e(b.f.getChildAt(index));
                    }
                    // When the total exceeds the room, k is shown and counted, then children are
                    // taken from the front of f until the total fits. For 300 available, i at 50,
                    // children at 100, 100, 100 and k at 40, the total goes 350, 390, then 290
                    // after the first child, so one view moves.
                    if (totalWidth > availableWidth) {
                        View shownOverflowView = b.k;
                        if (shownOverflowView != null) {
                            shownOverflowView.setVisibility(View.VISIBLE);
                            totalWidth += com.google.android.exoplayer2.ui.b.e(b.k);
                        }
                        ArrayList arrayList = new ArrayList();
                        for (int index = 0; index < childLimit; index++) {
                            View view = b.f.getChildAt(index);
                            totalWidth -= com.google.android.exoplayer2.ui.b.e(view);
                            arrayList.add(view);
                            if (totalWidth <= availableWidth) break;
                        }
                        if (!arrayList.isEmpty()) {
                            // Views are removed from f before being added to g, since Android
                            // rejects adding a view that still has a parent. Inserting each one at
                            // g's count minus one keeps g's last child at the end and keeps the
                            // moved views in their original order.
                            b.f.removeViews(0, arrayList.size());
                            for (int index = 0; index < arrayList.size(); index++) {
                                int insertIndex = b.g.getChildCount() - 1;
                                b.g.addView((View)arrayList.get(index), insertIndex);
                            }
                        }
                        return;
                    }
                    // Reached only when everything fits: if h is visible and r has not started, q
                    // is cancelled before r is started.
                    if (b.h != null && b.h.getVisibility() == View.VISIBLE && !b.r.isStarted()) {
                        b.q.cancel();
                        b.r.start();
                    }
                }
                return;
            }
            case 0: {
                // Wraps the initializer in a WorkInitializerSection and hands it to
                // runCriticalSection on the object held in d.
                WorkInitializer workInitializer = (WorkInitializer)this.target;
                workInitializer.d.runCriticalSection(new WorkInitializerSection(workInitializer));
                return;
            }
        }
    }
}
