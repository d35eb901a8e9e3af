/*
 * Removes one chosen picture. The path at the position captured when the cell was bound is taken
 * out of picPaths and then out of selectedPaths. The grid's adapter is then set again so the grid
 * redraws.
 */
package com.gardevik.tms.activity;

import android.view.View;

class NormalDeliveryRemovePicListener implements android.view.View.OnClickListener {

	final NormalDeliveryActivity.PicAdapter adapter;
	final int pos;

	NormalDeliveryRemovePicListener(NormalDeliveryActivity.PicAdapter adapter, int position) {
		this.adapter = adapter;
		pos = position;
	}

	public void onClick(View view) {
		String path = adapter.activity.picPaths.remove(pos);		
		adapter.activity.selectedPaths.remove(path);
		adapter.activity.gv_add_pic.setAdapter(adapter.activity.picAdapter);
	}
}
