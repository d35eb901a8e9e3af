/*
 * Click handler that closes the capture screen by finishing the activity it was built with.
 */
package com.gardevik.tms.activity;

import android.view.View;

class CaptureCloseClickListener implements android.view.View.OnClickListener {

	final CaptureActivity activity;

	CaptureCloseClickListener(CaptureActivity captureactivity) {
		this.activity = captureactivity;
	}

	public void onClick(View view) {		
		activity.finish();
	}
}
