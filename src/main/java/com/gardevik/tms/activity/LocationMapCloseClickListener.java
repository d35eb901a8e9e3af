/*
 * Ends LocationMapActivity when the view this listener is set on is clicked.
 */
package com.gardevik.tms.activity;

import android.view.View;

class LocationMapCloseClickListener implements View.OnClickListener {

    /**
     * Held for as long as the listener stays attached to its view.
     */
    final LocationMapActivity activity;

    LocationMapCloseClickListener(LocationMapActivity activity) {
        this.activity = activity;
    }

    /**
     * Finishes the map screen without setting a result.
     */
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
