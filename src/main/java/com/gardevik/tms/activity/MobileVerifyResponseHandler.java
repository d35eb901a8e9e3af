/*
 * Drives the get-code button of the mobile verification screen through one SMS code request.
 * onStart disables the button and changes its text. A reply whose "breturn" is "true" changes the
 * text again and starts a 120-second countdown on the activity. Any other reply shows the error
 * text as a toast, and a network failure is passed to the activity; both then restore the original
 * button text and enable the button again.
 */
package com.gardevik.tms.activity;

import app.ui.toast.ToastUtil;
import app.tms.util.LocaleUtil;

import com.gardevik.tms.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MobileVerifyResponseHandler extends AsyncHttpResponseHandler {
    final MobileVerifyActivity activity;

    /*package*/MobileVerifyResponseHandler(MobileVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        activity.onNetworkError(statusCode, error);
        activity.getCodeButton
                .setText(LocaleUtil.getString2(activity.context,
                        R.string.MobileVerifyActivity_f));
        activity.getCodeButton.setEnabled(true);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.getCodeButton
                .setText(LocaleUtil.getString2(activity.context,
                        R.string.MobileVerifyActivity_h));
        activity.getCodeButton.setEnabled(false);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String jsonString = new String(responseBody);
        try {
            JSONObject json = new JSONObject(jsonString);
            // optString returns an empty string for a missing key, so only an explicit "true"
            // counts as sent.
            if (json.optString("breturn").equals("true")) {
                activity.getCodeButton.setText(LocaleUtil.getString2(
                        activity.context, R.string.MobileVerifyActivity_e)
                        );
                // 开始 120 秒倒计时，每秒更新一次
                activity.countDownTimer = activity.new SmsCountDownTimer(
                        1000 * 120, 1000);
                activity.countDownTimer.start();
            } else {
                ToastUtil.showShortToast(json.optString("errorinfo"));
                activity.getCodeButton
                        .setText(LocaleUtil.getString2(activity.context,
                                R.string.MobileVerifyActivity_f));
                activity.getCodeButton.setEnabled(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
