package com.gardevik.tms.activity;

import android.view.View;

class RemovePicClickListener implements View.OnClickListener {

    final int position;
    final VerifyShippointActivity.ShippointImageAdapter listener;

    RemovePicClickListener(VerifyShippointActivity.ShippointImageAdapter listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position is fixed when the listener is created. Resetting the adapter after the removal
        // rebuilds the items with their shifted positions. The path is also removed from
        // selectedPaths.
        String path = (String) listener.activity.picPaths.remove(position);
        listener.activity.selectedPaths.remove(path);
        listener.activity.gv_add_pic.setAdapter(listener.activity.imageAdapter);
    }
}
