package com.gardevik.tms.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Ties one operation type to a click, so every view using it calls handleOperation with that type.
 */
class SignHouseClickListener implements OnClickListener {
    final SignHouseActivity activity;
    final String operationType;

    /*package*/SignHouseClickListener(SignHouseActivity activity, String operationType) {
        this.activity = activity;
        this.operationType = operationType;
    }

    @Override
    public void onClick(View v) {
        activity.handleOperation(operationType);
    }
}
