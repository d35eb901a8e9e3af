/*
 * Singleton reached through getInstance or getAppManager, both the same object. exit and AppExit
 * finish every activity in ActivityStack, then kill the process.
 */
package com.gardevik.tms.app;

import android.app.Activity;
import android.content.Context;

/** Finishes the app's activities (those in ActivityStack) and ends the process. */
public class AppManager {

    private static final AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void finishAllActivity() {
        for (Activity activity : ActivityStack.getInstance().getActivities()) {
            activity.finish();
        }
    }

    public void exit(Context context) {
        AppExit(context);
    }

    public void AppExit(Context context) {
        finishAllActivity();
        // finish only requests closing. The kill that follows at once can end the process before
        // any onDestroy runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
