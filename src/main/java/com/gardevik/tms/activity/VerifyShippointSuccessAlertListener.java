/*
 * Button handler for the alert shown when a commit returns ireturn 1: any click sets the
 * activity's result to OK and finishes it.
 */
package com.gardevik.tms.activity;

import android.app.Activity;

import com.bigkoo.alertview.OnItemClickListener;

class VerifyShippointSuccessAlertListener implements OnItemClickListener {

	final VerifyShippointCommitHandler handler;

	VerifyShippointSuccessAlertListener(VerifyShippointCommitHandler handler) {
		this.handler = handler;
	}

	public void onItemClick(Object obj, int position) {
		handler.activity.setResult(Activity.RESULT_OK);
		handler.activity.finish();
	}
}
