/*
 * Handles the server reply to a delivery-completion request from NormalDeliveryActivity. An
 * uncancelable loading dialog covers the request from onStart to onFinish. On success, the reply's
 * obj field decides the next screen: with no unfinished waybills left it opens JHActivity,
 * otherwise it posts a "success" event. The activity finishes in both cases.
 */
package com.gardevik.tms.activity;

import android.content.Intent;
import android.util.Log;

import app.ui.toast.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class DeliveryCompleteHandler extends AsyncHttpResponseHandler {
    final NormalDeliveryActivity activity;

    DeliveryCompleteHandler(NormalDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int httpCode, Header[] headers, byte[] bytes, Throwable throwable) {
        // Network failures go straight to the activity's shared error handling; nothing here
        // retries.
        activity.onNetworkError(httpCode, throwable);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.hideLoading();
    }

    @Override
    public void onStart() {
        activity.showLoadingUncancelable();
    }

    @Override
    public void onSuccess(int httpCode, Header[] headers, byte[] bytes) {
        try {
            // The body is decoded with the platform default charset. A reply that is not a JSON
            // object, or that lacks obj, lands in the catch, which only prints the trace and
            // leaves the activity open.
            JSONObject json = new JSONObject(new String(bytes));
            Log.e("json---", json.toString() + "--");
            String success = json.optString("success");
            if (success.equals("true")) {

                JSONObject result = json.getJSONObject("obj");
                // A missing key gives null, which takes the else branch like any count other than
                // "0".
                String ext_noCompleteCount = result.has("ext_noCompleteCount") ? result.getString("ext_noCompleteCount") : null;
                if ("0".equals(ext_noCompleteCount)) {  //没有未完成的运单
                    Intent intent = new Intent(activity.context, JHActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else {  //还有未完成的运单
                    // Subscribers on the default EventBus receive only the plain string "success";
                    // no waybill data goes with it.
                    EventBus.getDefault().post("success");
                    activity.finish();
                }

            } else {
                // Any success flag other than "true" keeps the activity open and only shows the
                // server's errorinfo text.
                String errorinfo = json.optString("errorinfo");
                ToastUtil.showShortToast(errorinfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
