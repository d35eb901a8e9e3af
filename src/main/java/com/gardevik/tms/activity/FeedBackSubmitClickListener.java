/*
 * Submit-button handler that starts the feedback activity's error-log upload on each click.
 */
package com.gardevik.tms.activity;

import android.view.View;

class FeedBackSubmitClickListener implements View.OnClickListener {
	final FeedBackActivity mActivity;

	FeedBackSubmitClickListener(FeedBackActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {// 提交
		mActivity.uploadErrorLog();
	}
}
