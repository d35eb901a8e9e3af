/*
 * Finishes the SignHouseActivity held by the given SignHouseStatusHandler, which posts this task
 * two seconds after drawing its final row.
 */
package com.gardevik.tms.activity;

class FinishActivityTask implements Runnable {
    final SignHouseStatusHandler handler;

    FinishActivityTask(SignHouseStatusHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.finish();
    }
}
