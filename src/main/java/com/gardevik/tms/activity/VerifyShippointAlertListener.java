package com.gardevik.tms.activity;

import com.bigkoo.alertview.h;

class VerifyShippointAlertListener implements h {

	final PicUploadResponseHandler2 handler;

	VerifyShippointAlertListener(PicUploadResponseHandler2 picuploadresponsehandler2) {
		handler = picuploadresponsehandler2;
	}

	/**
	 * Any button returns RESULT_OK (-1) and finishes the activity behind the upload handler.
	 */
	public void a(Object obj, int position) {
		handler.activity.setResult(-1);
		handler.activity.finish();
	}
}
