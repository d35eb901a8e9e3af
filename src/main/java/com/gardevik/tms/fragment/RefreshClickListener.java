package com.gardevik.tms.fragment;

import android.view.View;

/**
 * Click handler that holds its MapFragment and forwards each click to the fragment's
 * loadWarehouses, subject to the guard inside onClick.
 */
class RefreshClickListener implements View.OnClickListener {
    final MapFragment fragment;

    RefreshClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The reload runs only once refreshAnimation is set. Otherwise the click does nothing.
        if (this.fragment.refreshAnimation != null) {
            this.fragment.loadWarehouses();
        }
    }
}
