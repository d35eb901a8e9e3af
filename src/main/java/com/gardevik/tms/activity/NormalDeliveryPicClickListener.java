/*
 * Click handler for the add-picture cell that asks the delivery activity, reached through the
 * picture adapter, to show the picker choice.
 */
package com.gardevik.tms.activity;

import android.view.View;

class NormalDeliveryPicClickListener implements android.view.View.OnClickListener {

	final NormalDeliveryActivity.PicAdapter adapter;

	NormalDeliveryPicClickListener(NormalDeliveryActivity.PicAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View view) {
		adapter.activity.showPickerChoice();
	}
}
