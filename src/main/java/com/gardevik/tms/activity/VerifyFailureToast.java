/*
 * Runnable that shows a short send-failure toast over the shippoint verification activity; it is
 * meant to be posted to the UI thread.
 */
package com.gardevik.tms.activity;

import android.widget.Toast;

class VerifyFailureToast implements Runnable {

    final VerifyShippointActivity activity;

    VerifyFailureToast(VerifyShippointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
    }
}
