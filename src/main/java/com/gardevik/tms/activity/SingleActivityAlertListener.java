package com.gardevik.tms.activity;

import com.bigkoo.alertview.h;

class SingleActivityAlertListener implements h {

	final SingleActivity activity;

	SingleActivityAlertListener(SingleActivity singleactivity) {
		this.activity = singleactivity;
	}

	/**
	 * Empty callback: choosing any button of this alert triggers nothing here.
	 */
	public void a(Object obj, int i) {
	}
}
