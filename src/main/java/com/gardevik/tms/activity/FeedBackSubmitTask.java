/*
 * Background job behind feedback submission. It compresses the error logs and uploads the archive
 * with the saved login's user name and password. It then deletes the archive and the logs, and
 * posts a task that hides the loading indicator.
 */
package com.gardevik.tms.activity;

import app.tms.util.UserUtil;

import com.gardevik.tms.bean.LoginUser;

import java.io.File;

class FeedBackSubmitTask implements Runnable {

    final FeedBackActivity activity;

    FeedBackSubmitTask(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String path = activity.compressErrorLog();
        LoginUser ul = UserUtil.getSavedLoginUser();
        // With no saved login, empty strings are sent as user name and password.
        activity.uploadFile(path, ul == null ? "" : ul.userName, ul == null ? "" : ul.password);
        // Files are deleted only when compression returned a path.
        if (path != null) {
            new File(path).delete();
            activity.deleteErrorLogs();
        }
        // Hiding the loading view touches the UI, so it is posted through the activity's handler
        // instead of running on this thread.
        activity.handler.post(new DismissLoadingTask(this));
    }
}
