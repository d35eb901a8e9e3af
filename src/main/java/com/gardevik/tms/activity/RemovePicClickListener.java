/*
 * Delete handler for one thumbnail in the shippoint image grid. It removes the picture at its
 * captured position from picPaths, drops the same path from selectedPaths, and resets the grid
 * adapter so the grid redraws.
 */
package com.gardevik.tms.activity;

import android.view.View;

class RemovePicClickListener implements View.OnClickListener {

    final int position;
    final VerifyShippointActivity.ShippointImageAdapter adapter;

    RemovePicClickListener(VerifyShippointActivity.ShippointImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // remove(int) returns the removed path, which lets the selection set be updated by value.
        String path = adapter.activity.picPaths.remove(position);
        adapter.activity.selectedPaths.remove(path);
        // Reassigning the adapter makes the grid rebuild from the shortened list.
        adapter.activity.gv_add_pic.setAdapter(adapter.activity.imageAdapter);
    }
}
