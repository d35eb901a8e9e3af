/*
 * Alert item handler that, for any item, sets the verification activity's result to OK and closes
 * it, reaching the activity through the upload handler.
 */
package com.gardevik.tms.activity;

import android.app.Activity;

import com.bigkoo.alertview.OnItemClickListener;

class VerifyShippointAlertListener implements OnItemClickListener {

	final VerifyShippointPicUploadHandler handler;

	VerifyShippointAlertListener(VerifyShippointPicUploadHandler handler) {
		this.handler = handler;
	}

	public void onItemClick(Object obj, int position) {
		handler.activity.setResult(Activity.RESULT_OK);
		handler.activity.finish();
	}
}
