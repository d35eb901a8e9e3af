package com.gardevik.tms.activity;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final VerifyShippointActivity.ShippointImageAdapter listener;

    SubmitClickListener(VerifyShippointActivity.ShippointImageAdapter listener) {
        this.listener = listener;
    }

    /**
     * Forwards the click to onAddPhotoClick on the adapter's activity.
     */
    @Override
    public void onClick(View v) {
        listener.activity.onAddPhotoClick();
    }
}
