package com.gardevik.tms.activity;

import android.view.View;

/**
 * Closes ShippointLocationActivity on any click of the view it is attached to.
 */
class CloseClickListener implements View.OnClickListener {
    final ShippointLocationActivity activity;

    CloseClickListener(ShippointLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
