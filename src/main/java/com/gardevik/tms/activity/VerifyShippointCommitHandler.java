/*
 * Handles the result of posting a ship-point verification with a location. Transport failures, a
 * non-success reply other than ireturn 1, and unparseable JSON share one retry rule. While the
 * activity's clickCount is below 2, it is increased, logged, and the same location is posted
 * again; otherwise an error dialog is shown. Success moves the activity on to its next upload.
 * Ireturn 1 shows the server message in an alert whose button sets RESULT_OK and closes the
 * screen.
 */
package com.gardevik.tms.activity;

import android.util.Log;

import app.tms.util.ErrorLogWriter;
import app.tms.util.LocaleUtil;
import app.ui.toast.ToastUtil;

import com.baidu.location.BDLocation;
import com.bigkoo.alertview.AlertView;
import com.gardevik.tms.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class VerifyShippointCommitHandler extends AsyncHttpResponseHandler {

	/**
	 * Kept so that each retry reposts exactly the location of the first attempt.
	 */
	final BDLocation location;
	final VerifyShippointActivity activity;

	VerifyShippointCommitHandler(VerifyShippointActivity activity,
			BDLocation location) {
		super();
		this.activity = activity;
		this.location = location;
	}

	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable throwable) {
		Log.e("VerifyShippointActivity", ".onFailure. "+throwable.getMessage()+"--");
		ErrorLogWriter.appendErrorLog(activity, "state commit failure:"+throwable.getMessage());
		// clickCount lives on the activity, so every retry shares it. Starting from 0, it allows
		// two reposts (0 to 1, then 1 to 2) before the error dialog.
		if (this.activity.clickCount < 2) {
			this.activity.clickCount++;		
			ErrorLogWriter.appendErrorLog(activity, "网络异常，重复提交"+ this.activity.clickCount);	
			activity.postLocation(location);
		} else {
			activity.showErrorDialog("提交失败");
			activity.onNetworkError(statusCode,throwable);
		}
	}

	public void onFinish() {
		activity.hideLoading();
		super.onFinish();
	}

	public void onStart() {
		super.onStart();
		activity.showLoading("处理中...");
	}

	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		JSONObject json = null;
		try {
			json = new JSONObject(new String(responseBody));
			if (json.getBoolean("success")) {
				activity.uploadNext();	
			} else {
				int ireturn = json.getInt("ireturn");
				// Ireturn 1 is final: the alert is shown and the method returns before the retry
				// path and the log line. A missing ireturn makes getInt throw, which falls into
				// the JSON retry path below.
				if (ireturn == 1) {
					@SuppressWarnings("deprecation")
					AlertView alertView = new AlertView(
							LocaleUtil.getString2(activity.context,
									R.string.SignHouseActivity_e), ""
									+ json.getString("errorinfo"), null,
							new String[] { "确定" }, null, activity.context,
							AlertView.Style.Alert,
							new VerifyShippointSuccessAlertListener(this));
					alertView.show();
					return;
				}
				
				// Any other failure code retries under the same shared clickCount limit as
				// transport failures.
				if (this.activity.clickCount < 2) {
					this.activity.clickCount++;
					ErrorLogWriter.appendErrorLog(activity, "提交失败，重复提交"+ this.activity.clickCount);
					activity.postLocation(location);
				} else {
					ToastUtil.showToast(activity, json.optString("errorinfo"));
					activity.showErrorDialog("提交失败");
				}
			}
			Log.e("json---", json.toString() + "--");			
		} catch (JSONException e) {
			e.printStackTrace();
			ErrorLogWriter.appendErrorLog(activity, "结果发生异常:"+e.getMessage());
			if (this.activity.clickCount < 2) {
				this.activity.clickCount++;
				ErrorLogWriter.appendErrorLog(activity, "json异常，重复提交"+ this.activity.clickCount);
				activity.postLocation(location);
			} else {
				// json is null when the body itself failed to parse; otherwise a later getBoolean
				// or getInt threw, and errorinfo is shown if present.
				ToastUtil.showToast(activity, json == null ? "JSON异常" : json.optString("errorinfo"));
				activity.showErrorDialog("提交失败");
			}
		}
	}
}
