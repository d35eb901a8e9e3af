/*
 * Runnable posted by the feedback submit task to hide the feedback screen's loading indicator once
 * the upload ends.
 */
package com.gardevik.tms.activity;

class DismissLoadingTask implements Runnable {

    final FeedBackSubmitTask owner;

    DismissLoadingTask(FeedBackSubmitTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.hideLoading();
    }
}
