/*
 * Applies the server's reply to an arrival status change on ShippointDetailActivity. A success
 * reply carries obj as a string: 0 reloads the statistics, while 1 clears the header's right-hand
 * text and hides the select-all area. A failure reply shows errorinfo, and a transport failure
 * goes to onNetworkError.
 */
package com.gardevik.tms.activity;

import android.util.Log;
import android.view.View;

import app.ui.toast.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改到货时候的异步回调
 */
class ShipArriveStatusHandler extends AsyncHttpResponseHandler {

    final ShippointDetailActivity activity;

    ShipArriveStatusHandler(ShippointDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        try {
            JSONObject jo = new JSONObject(new String(bytes));
            Log.e("json---", jo.toString() + "--");
            // A reply without a success key counts as a failure and shows errorinfo.
            if (jo.optString("success").equals("true")) {

                // A missing obj throws and ends in the catch; any value other than 0 or 1 changes
                // nothing.
                String res = jo.getString("obj");
                if (res.equals("0")) {
                    // 刷新统计信息
                    activity.loadStatistics();
                } else if (res.equals("1")) {
                    activity.tv_right.setText(null);
                    activity.fly_select_all.setVisibility(View.GONE);
                }

            } else {
                ToastUtil.showShortToast(jo.optString("errorinfo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        activity.onNetworkError(statusCode, throwable);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
