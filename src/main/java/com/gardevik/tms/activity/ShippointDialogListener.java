/*
 * Handles the choice in a ShippointDetailActivity alert. Item 0 starts the stored intent for a
 * result with the stored request code, and any other position calls updateSendStatus on the
 * activity.
 */
package com.gardevik.tms.activity;

import android.content.Intent;

import com.bigkoo.alertview.OnItemClickListener;

class ShippointDialogListener implements OnItemClickListener {
    final ShippointDetailActivity activity;
    final Intent intent;
    final int requestCode;

    ShippointDialogListener(ShippointDetailActivity activity, Intent intent, int requestCode) {
        this.activity = activity;
        this.intent = intent;
        this.requestCode = requestCode;
    }

    @Override
    public void onItemClick(Object o, int position) {
        if (position == 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.updateSendStatus();
        }
    }
}
