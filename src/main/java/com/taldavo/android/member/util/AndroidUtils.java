/*
 * Static helpers over Android system services: one brings a running task whose base activity
 * matches a name fragment to the foreground, one checks whether any activity can handle an intent,
 * and one checks whether the maps package is installed and enabled. They share no state and need
 * no call order.
 */
package com.taldavo.android.member.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class AndroidUtils {

    private static final String PACKAGE_NAME_GOOGLE_MAPS = "com.google.android.apps.maps";

    private static final String LOG_TAG = AndroidUtils.class.getName();

    /**
     * Returns true if at least one task was moved. Failures inside the lookup are logged and leave
     * the result as it was.
     */
    public static boolean bringAppToFront(Context context, String partialComponentName) {

        LogUtil.d(LOG_TAG, "Start bringAppToFront");
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean result = false;

        try {
            // Integer.MAX_VALUE asks for as many tasks as the system will report; on recent
            // Android versions the list holds only the caller's own tasks.
            List<ActivityManager.RunningTaskInfo> tasklist = activityManager.getRunningTasks(Integer.MAX_VALUE);
            for (int i = 0; i < tasklist.size(); i++) {
                ActivityManager.RunningTaskInfo taskinfo = tasklist.get(i);
                // A substring match on the short component string, such as "{pkg/.Main}", with no
                // break afterwards, so every matching task is moved in turn, not only the first.
                if (taskinfo.baseActivity.toShortString().indexOf(partialComponentName) > -1) {
                    activityManager.moveTaskToFront(taskinfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
                    result = true;
                    LogUtil.d(LOG_TAG, "bringAppToFront success");
                }
            }
        } catch (RuntimeException ex) {
            LogUtil.e(LOG_TAG, "bringAppToFront failed", ex);
        }
        return result;
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.
                queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public static boolean isGoogleMapsInstalled(Context context) {
        return isPackageInstalled(context, PACKAGE_NAME_GOOGLE_MAPS);
    }

    private static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packagename, 0);
            // An installed but disabled package counts as not installed. An unknown package name
            // falls to the catch below.
            return ai.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
