/*
 * Alert item handler for the single-waybill screen; its click callback takes no action for any
 * item.
 */
package com.gardevik.tms.activity;

import com.bigkoo.alertview.OnItemClickListener;

class SingleActivityAlertListener implements OnItemClickListener {

	final SingleActivity activity;

	SingleActivityAlertListener(SingleActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(Object obj, int position) {
	}
}
