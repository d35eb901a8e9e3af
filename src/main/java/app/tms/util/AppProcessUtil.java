/*
 * Uses the ActivityManager to report whether a package's activity is on top, somewhere in the
 * running task list, or absent. It also reports whether a service class is among the running
 * services.
 */
package app.tms.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppProcessUtil {

    public static final int IN_FOREGROUND = 1;
    public static final int IN_BACKGROUND = 2;
    public static final int NOT_RUNNING = 3;

    /**
     * @param context     context
     * @param packageName packageName
     * @return 1:foreground,2:background,3:notrunning
     */
    public static int getForegroundState(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 20 running tasks are examined. Index 0 is the task currently in front, so
        // a match there means foreground and a match further down means background. A package
        // outside those 20, or a null or empty list, counts as not running.
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(20);
        if (taskList != null && taskList.size() != 0) {
            if (taskList.get(0).topActivity.getPackageName().equals(
                    packageName)) {
                return IN_FOREGROUND;
            } else {
                for (ActivityManager.RunningTaskInfo rti : taskList) {
                    if (rti.topActivity.getPackageName().equals(packageName)) {
                        return IN_BACKGROUND;
                    }
                }
            }
        }
        return NOT_RUNNING;
    }


    /**
     * 判断服务是否开启
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 services are listed, and the match compares full class names, so serviceName
        // has to be the fully qualified class name.
        List<ActivityManager.RunningServiceInfo> serviceList = am
                .getRunningServices(100);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceName.equals(serviceList.get(i).service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

}
