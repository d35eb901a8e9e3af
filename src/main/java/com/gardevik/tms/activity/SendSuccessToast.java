/*
 * Runnable that shows a fixed send-success toast on NormalDeliveryActivity each time it runs, with
 * no other effect.
 */
package com.gardevik.tms.activity;

import app.ui.toast.ToastUtil;

class SendSuccessToast implements Runnable {
    final NormalDeliveryActivity activity;

    SendSuccessToast(NormalDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.showToast(activity, "发送成功");
    }
}
