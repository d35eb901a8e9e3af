/*
 * Fills NormalDeliveryActivity's list of reasons from the server while an uncancelable loading
 * dialog is shown. Unlike the other handlers, it checks a flag named breturn.
 * ReasonSpinnerListener later reads this list by spinner position. A false flag shows a toast,
 * while a network failure or an unparsable body is only logged.
 */
package com.gardevik.tms.activity;

import android.util.Log;

import app.ui.toast.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReasonListResponseHandler extends AsyncHttpResponseHandler {
    final NormalDeliveryActivity activity;

    ReasonListResponseHandler(NormalDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Log.e("NormalDelivery--Case", Thread.currentThread().getName());
        try {
            String response = new String(responseBody);
            JSONObject json = new JSONObject(response);
            String breturn = json.optString("breturn");
            if ("true".equals(breturn)) {
                JSONArray array = json.getJSONArray("obj");
                // Reasons are appended rather than replaced, and elements without a reason key are
                // skipped, so causes can grow by fewer entries than the array holds.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if (obj.has("reason")) {
                        activity.causes.add(obj.getString("reason"));
                    }
                }
                // Without an adapter, the reasons still land in causes but no view is told to
                // refresh.
                if (activity.causeAdapter != null)
                    activity.causeAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(activity, "获取原因失败！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.e("NormalDeliveryActivity", ".onFailure.");
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showLoadingUncancelable();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.hideLoading();
    }
}
