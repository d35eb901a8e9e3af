/*
 * Handles the asynchronous change-password request. onStart shows an uncancelable loading view and
 * onFinish hides it, so the user cannot act while the request runs. A success body is parsed as
 * JSON. A "breturn" of "true" shows a localized confirmation, marks the activity's passwordState
 * and updates the saved login with activity.newPassword; any other value toasts the server's
 * errorinfo. Transport failures are logged and passed to the activity's network-error handler.
 */
package com.gardevik.tms.activity;

import android.util.Log;

import app.tms.util.LocaleUtil;
import app.tms.util.UserUtil;
import app.ui.toast.ToastUtil;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.LoginUser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ChangePasswordResponseHandler extends AsyncHttpResponseHandler {

	final ChangePasswordActivity activity;

	ChangePasswordResponseHandler(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable throwable) {
		// A failure can arrive without a body, so null becomes an empty string before logging.
		String msg = responseBody != null ? new String(responseBody) : "";
		Log.e("arg2", msg);
		activity.onNetworkError(statusCode,throwable);
	}

	public void onFinish() {
		super.onFinish();
		activity.hideLoading();
	}

	public void onStart() {
		super.onStart();
		activity.showLoadingUncancelable();
	}

	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		JSONObject json = null;
		try {
			json = new JSONObject(new String(responseBody));
		} catch (JSONException e) {
			e.printStackTrace();
			// An unparseable body returns here without any toast, and the saved login is left
			// unchanged.
			return;
		}
		Log.e("json", json.toString() + "--");
		// optString gives an empty string for a missing key, so a reply without "breturn" takes
		// the error branch.
		if (json.optString("breturn").equals("true")) {
			ToastUtil.showShortToast(LocaleUtil.getString2(activity.context,
					R.string.ChangePasswordActivity_c));
			activity.passwordState = "yixiugai";
			// The remembered login (also used for tokens) takes the new password.
			LoginUser ul = UserUtil.getSavedLoginUser();
			// Without a saved login there is nothing to update, so the step is skipped.
			if (ul != null) UserUtil.saveLoginUser(ul.userName, activity.newPassword, ul.carNumber);
		} else {
			ToastUtil.showShortToast(json.optString("errorinfo"));
		}
	}
}
