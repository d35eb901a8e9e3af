/*
 * Runs on the handler after the log upload. It hides the loading view, and closes the screen when
 * the listener's string equals the fixed upload-failure message.
 */
package com.gardevik.tms.activity;

class UploadFinishTask implements Runnable {

    final LogUploadTask task;

    UploadFinishTask(LogUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.activity.hideLoading();
        if ("图片上传失败".equals(task.owner.path)) {
            task.owner.activity.finish();
        }
    }
}
