/*
 * Worker-thread job that zips the error logs and exports the archive with the saved login
 * credentials. It then deletes the archive, clears the logs and posts an UploadFinishTask to the
 * activity's handler.
 */
package com.gardevik.tms.activity;

import app.tms.util.UserUtil;

import com.gardevik.tms.bean.LoginUser;

import java.io.File;

class LogUploadTask implements Runnable {

    final LogUploadDialogListener owner;

    LogUploadTask(LogUploadDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String path = owner.activity.zipErrorLog();

        LoginUser ul = UserUtil.getSavedLoginUser();
        // Without a saved login, empty strings are sent as user name and password.
        owner.activity.exportFile(path, ul == null ? "" : ul.userName, ul == null ? "" : ul.password);
        // Cleanup is skipped when zipping returned no path.
        if (path != null) {
            new File(path).delete();
            owner.activity.clearErrorLogs();
        }
        // The finish task touches the UI, so it goes through the handler rather than running here.
        owner.activity.handler.post(new UploadFinishTask(this));
    }
}
