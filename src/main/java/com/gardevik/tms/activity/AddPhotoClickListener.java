/*
 * Forwards each click to onAddPhotoClick of the activity that the given
 * VerifyShippointActivity.ShippointImageAdapter holds, reading it at click time.
 */
package com.gardevik.tms.activity;

import android.view.View;

class AddPhotoClickListener implements View.OnClickListener {
    final VerifyShippointActivity.ShippointImageAdapter adapter;

    AddPhotoClickListener(VerifyShippointActivity.ShippointImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.onAddPhotoClick();
    }
}
