/*
 * Runs on the activity's handler after the log upload. It hides the loading dialog and, only for
 * the picture-upload failure reason, finishes NormalDeliveryActivity.
 */
package com.gardevik.tms.activity;

class UploadResultTask implements Runnable {
    final UploadRunnable task;

    UploadResultTask(UploadRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.activity.hideLoading();
        if ("图片上传失败".equals(task.listener.logMessage)) task.listener.activity.finish();
    }
}
