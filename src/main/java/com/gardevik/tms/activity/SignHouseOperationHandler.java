/*
 * Response handler for an operation request sent from SignHouseActivity. onStart blocks the screen
 * with an uncancelable loader, and onFinish removes it after any outcome. Transport and HTTP
 * errors are passed to the activity's onNetworkError.
 */
package com.gardevik.tms.activity;

import android.util.Log;

import app.ui.toast.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SignHouseOperationHandler extends AsyncHttpResponseHandler {
    final SignHouseActivity activity;

    SignHouseOperationHandler(SignHouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // Invalid JSON is only logged in the catch below, so neither the reload nor a toast
            // happens.
            JSONObject json = new JSONObject(new String(responseBody));
            Log.e("json", json.toString() + "--");
            // optString renders JSON true as "true", so a boolean flag and a string flag both
            // match. "TRUE" does not, because equals is case-sensitive.
            String success = json.optString("success");
            // On success the status is reloaded and the rows in dfLineLayout are removed. A false
            // or missing flag only toasts errorinfo.
            if (success.equals("true")) {
                activity.loadStatus();
                activity.dfLineLayout.removeAllViews();
            } else {
                String errorinfo = json.optString("errorinfo");
                ToastUtil.showShortToast(errorinfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.onNetworkError(statusCode, error);
    }

    @Override
    public void onStart() {
        activity.showLoadingUncancelable();
    }

    /**
     * Hides the loader shown in onStart, after success and failure alike.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        activity.hideLoading();
    }
}
