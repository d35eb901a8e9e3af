/*
 * Dialog button that starts exporting and uploading the error log. It shows a toast and an
 * uncancelable loading dialog, then runs UploadRunnable on a new thread. That thread later reads
 * logMessage to decide whether the activity closes.
 */
package com.gardevik.tms.activity;

import android.content.DialogInterface;

import app.ui.toast.ToastUtil;

class RetryUploadClickListener implements DialogInterface.OnClickListener {
    final NormalDeliveryActivity activity;
    final String logMessage;

    RetryUploadClickListener(NormalDeliveryActivity activity, String logMessage) {
        this.activity = activity;
        this.logMessage = logMessage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ToastUtil.showToast(activity, "开始压缩并上传异常日志");
        activity.showLoadingUncancelable();
        new Thread(new UploadRunnable(this)).start();
    }
}
