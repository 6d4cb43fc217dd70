package it.qualebex.qualebex.utils;

import android.app.ActivityManager;
import android.content.Context;

import it.qualebex.qualebex.ui.activities.MainActivity;

/**
 * Which of the app's screens are open.
 */
public final class ActivityRunning {

    private ActivityRunning() {
    }

    /**
     * Whether a task of the app holds MainActivity, so another copy need not be started.
     */
    public static boolean isMainActivityRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            String main = MainActivity.class.getName();
            if (info.baseActivity != null && main.equals(info.baseActivity.getClassName())
                    || info.topActivity != null && main.equals(info.topActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
