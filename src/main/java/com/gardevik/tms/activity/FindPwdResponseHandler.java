/*
 * HTTP callback for the password-recovery request. It shows a non-cancelable loading view while
 * the request runs and hides it when the request finishes. Network failures are reported through
 * the activity. A reply is read as a JSON object whose breturn field chooses between a success
 * toast that closes the screen and a toast with the server's errorinfo.
 */
package com.gardevik.tms.activity;

import android.util.Log;

import app.tms.util.LocaleUtil;
import app.ui.toast.ToastUtil;

import com.gardevik.tms.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FindPwdResponseHandler extends AsyncHttpResponseHandler {

    final FindPwdActivity activity;

    FindPwdResponseHandler(FindPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        activity.onNetworkError(statusCode, error);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.hideLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showLoadingUncancelable();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        JSONObject jo = null;
        // A body that is not valid JSON is only logged and no toast appears; the library still
        // calls onFinish afterwards, so the loading view is hidden.
        try {
            jo = new JSONObject(new String(bytes));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Log.e("json", jo.toString() + "--");
        // optString returns an empty string for a missing breturn, so an absent field takes the
        // error branch instead of throwing.
        if (jo.optString("breturn").equals("true")) {
            ToastUtil.showSuccessToast(activity, LocaleUtil.getString2(activity.context, R.string.ChangePasswordActivity_c));
            activity.finish();
        } else {
            // A missing errorinfo gives an empty toast text.
            ToastUtil.showShortToast(jo.optString("errorinfo"));
        }
    }
}
