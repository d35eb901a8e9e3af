package com.gardevik.tms.activity;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {

    final LocationMapActivity activity;

    CloseClickListener2(LocationMapActivity activity) {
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
