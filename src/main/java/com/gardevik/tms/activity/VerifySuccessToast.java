/*
 * Runnable that shows a short send-success toast over the shippoint verification activity; it is
 * meant to be posted to the UI thread.
 */
package com.gardevik.tms.activity;

import android.widget.Toast;

class VerifySuccessToast implements Runnable {

    final VerifyShippointActivity activity;

    VerifySuccessToast(VerifyShippointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "发送成功", Toast.LENGTH_SHORT).show();
    }
}
