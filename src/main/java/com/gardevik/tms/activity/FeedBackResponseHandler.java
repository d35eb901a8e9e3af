/*
 * Receives the feedback upload result. On success the server's errorinfo text is toasted and the
 * feedback screen closes. Transport failures show a fixed toast and leave the screen open.
 */
package com.gardevik.tms.activity;

import app.ui.toast.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FeedBackResponseHandler extends AsyncHttpResponseHandler {

	final FeedBackActivity mActivity;

	FeedBackResponseHandler(FeedBackActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] result,
			Throwable throwable) {
		ToastUtil.showToast(mActivity, "000");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] result) {
		try {
			// If the body is not JSON or has no errorinfo key, getString throws, the exception is
			// only printed and the screen stays open.
			JSONObject json = new JSONObject(new String(result));
			ToastUtil.showToast(mActivity, json.getString("errorinfo"));
			mActivity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
