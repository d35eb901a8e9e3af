package com.gardevik.tms.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the reason picked in the spinner as the delivery remark.
 */
class ReasonSpinnerListener implements AdapterView.OnItemSelectedListener {
    final NormalDeliveryActivity activity;

    ReasonSpinnerListener(NormalDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner position is used directly as an index into causes, so the spinner's items
        // must follow that list's order.
        activity.remark = activity.causes.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
