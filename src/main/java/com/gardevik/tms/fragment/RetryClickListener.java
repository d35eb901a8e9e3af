package com.gardevik.tms.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final MapFragment fragment;

    RetryClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The reload runs only once locateAnimation is set. Otherwise the click does nothing.
        if (this.fragment.locateAnimation != null) {
            this.fragment.loadWarehouses();
        }
    }
}
