/*
 * Click listener that finishes ShippointLocationActivity without setting a result, so the caller
 * gets RESULT_CANCELED unless a result was set earlier.
 */
package com.gardevik.tms.activity;

import android.view.View;

/**
 * Closes ShippointLocationActivity on any click of the view it is attached to.
 */
class ShippointLocationCloseClickListener implements View.OnClickListener {
    final ShippointLocationActivity activity;

    ShippointLocationCloseClickListener(ShippointLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
