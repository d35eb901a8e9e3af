/*
 * Dialog button handler that starts the error-log upload from the shippoint verification screen.
 * It shows a toast and a non-cancelable loading view, then runs a LogUploadTask on a new thread.
 * The path string it carries is checked later by UploadFinishTask.
 */
package com.gardevik.tms.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class LogUploadDialogListener implements DialogInterface.OnClickListener {

    final VerifyShippointActivity activity;
    final String path;

    LogUploadDialogListener(VerifyShippointActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(activity, "开始压缩并上传异常日志", Toast.LENGTH_SHORT).show();
        activity.showLoadingUncancelable();
        // Compression and upload run off the UI thread; the task reaches the activity and path
        // through this listener.
        new Thread(new LogUploadTask(this)).start();
    }
}
