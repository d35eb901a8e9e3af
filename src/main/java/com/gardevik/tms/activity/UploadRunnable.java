/*
 * Background work for RetryUploadClickListener that exports the error log to a file and uploads it
 * with the saved login's name and password. It then deletes the file and clears the stored logs.
 * Last, it posts UploadResultTask to the activity's handler, so the UI changes run on that
 * handler's thread rather than this one.
 */
package com.gardevik.tms.activity;

import app.tms.util.UserUtil;

import com.gardevik.tms.bean.LoginUser;

import java.io.File;

class UploadRunnable implements Runnable {
    final RetryUploadClickListener listener;

    UploadRunnable(RetryUploadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String path = listener.activity.exportErrorLog();
        LoginUser user = UserUtil.getSavedLoginUser();
        // With no saved login, an empty name and password are sent.
        String userName = user == null ? "" : user.userName;
        String pwd = user == null ? "" : user.password;
        listener.activity.uploadLog(path, userName, pwd);
        // A null path skips the delete and the clear, so the stored logs are kept.
        if (path != null) {
            File file = new File(path);
            file.delete();
            listener.activity.clearErrorLogs();
        }
        listener.activity.handler.post(new UploadResultTask(this));
    }
}
