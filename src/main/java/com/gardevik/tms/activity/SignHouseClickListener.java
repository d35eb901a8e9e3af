package com.gardevik.tms.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Ties one sign-house id to a click, so every view using it calls handleOperation with that id.
 */
class SignHouseClickListener implements OnClickListener {
    final SignHouseActivity activity;
    final String signHouseId;

    /*package*/SignHouseClickListener(SignHouseActivity activity, String signHouseId) {
        this.activity = activity;
        this.signHouseId = signHouseId;
    }

    @Override
    public void onClick(View v) {
        activity.handleOperation(signHouseId);
    }
}
