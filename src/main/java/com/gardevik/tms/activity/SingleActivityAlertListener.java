package com.gardevik.tms.activity;

import com.bigkoo.alertview.OnItemClickListener;

class SingleActivityAlertListener implements OnItemClickListener {

	final SingleActivity activity;

	SingleActivityAlertListener(SingleActivity singleactivity) {
		this.activity = singleactivity;
	}

	/**
	 * Empty callback: choosing any button of this alert triggers nothing here.
	 */
	public void onItemClick(Object obj, int i) {
	}
}
