/*
 * Runnable that shows a fixed send-failure toast on NormalDeliveryActivity each time it runs, with
 * no other effect.
 */
package com.gardevik.tms.activity;

import app.ui.toast.ToastUtil;

class SendFailureToast implements Runnable {
    final NormalDeliveryActivity activity;

    SendFailureToast(NormalDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.showToast(activity, "发送失败");
    }
}
